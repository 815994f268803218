/*
 * Reusable title bar that inflates top_normal_bar into itself and exposes setters for its title,
 * its background and two optional action areas. Every constructor runs initView, which hides the
 * left text, right text and right button. initView also gives the left button a BackClickListener,
 * so by default it closes the hosting activity. Callers then opt into the right-side controls
 * through setRightButton or setRightText.
 */
package com.obradex.htwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obradex.htwatch.R;

public class TopNormalBar extends RelativeLayout {
    private ImageButton leftButton;
    private TextView leftText;
    private TextView rightText;
    private ImageButton rightButton;
    private TextView titleText;
    private RelativeLayout titleLayout;

    public TopNormalBar(Context context) {
        super(context);
        this.initView();
    }

    public TopNormalBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView();
    }

    public TopNormalBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.top_normal_bar, this);
        this.titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        this.leftButton = (ImageButton) this.findViewById(R.id.left_btn);
        this.leftText = (TextView) this.findViewById(R.id.left_tv);
        this.titleText = (TextView) this.findViewById(R.id.title_tv);
        this.rightText = (TextView) this.findViewById(R.id.right_tv);
        this.rightButton = (ImageButton) this.findViewById(R.id.right_btn);
        // These three stay gone until a setter passes View.VISIBLE; the left button and title keep
        // the visibility set in the layout.
        this.leftText.setVisibility(View.GONE);
        this.rightText.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
        this.leftButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Visibility arguments take View.VISIBLE, INVISIBLE or GONE. Passing a listener replaces the
     * default back action, so the activity no longer finishes on its own.
     */
    public void setLeftButton(int backVisible, int backImage, OnClickListener listener) {
        this.leftButton.setVisibility(backVisible);
        this.leftButton.setImageResource(backImage);
        this.leftButton.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        this.leftButton.setOnClickListener(listener);
    }

    public void setLeftVisibility(int leftVisible) {
        this.leftButton.setVisibility(leftVisible);
    }

    public void setRightButton(int rightVisible, int rightImage, OnClickListener listener) {
        this.rightButton.setVisibility(rightVisible);
        this.rightButton.setImageResource(rightImage);
        this.rightButton.setOnClickListener(listener);
    }

    public void setRightText(int rightVisible, int textResource, OnClickListener listener) {
        this.rightText.setVisibility(rightVisible);
        this.rightText.setText(textResource);
        this.rightText.setOnClickListener(listener);
    }

    /**
     * Overrides View's method to colour only the inner title layout, leaving the bar's own
     * background unchanged.
     */
    public void setBackgroundColor(int color) {
        this.titleLayout.setBackgroundColor(color);
    }

    public void setBackgroundImage(int resource) {
        this.titleLayout.setBackgroundResource(resource);
    }

    public void setTitle(int titleResource) {
        // Resolves the string resource through the bar's context before setting it.
        this.titleText.setText(this.getContext().getString(titleResource));
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

}
