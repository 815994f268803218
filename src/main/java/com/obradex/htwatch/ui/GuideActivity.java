/*
 * Shows guide pages in a ViewPager, with adapter and page listener given this activity, and
 * register and login buttons handled by their own listener classes. When the starting intent
 * carries the boolean extra "paring" as true, the bottom layout is collapsed to zero height so
 * those buttons are not shown.
 */
package com.obradex.htwatch.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ui.base.BaseActivity;

/**
 * 用户引导界面
 */
public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	ImageView page1Image;
	ImageView page2Image;
	ImageView page3Image;
	ImageView page4Image;
	
	private LinearLayout bottomLayout;
	
	/**
	 * Read from the intent in initViews, defaulting to false when the extra is absent.
	 */
	boolean fromPairing = false;
	
	private void initViews() {
		viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		page1Image = (ImageView) this.findViewById(R.id.page1_img);
		page2Image = (ImageView) this.findViewById(R.id.page2_img);

		// page1Image and page2Image are looked up before the adapter and page listener are
		// attached.
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageListener(this));
		
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		
		this.findViewById(R.id.select_register_btn).setOnClickListener(new GuideRegisterClickListener(this));
		
		this.findViewById(R.id.select_login_btn).setOnClickListener(new GuideLoginClickListener(this));
		
		fromPairing = getIntent().getBooleanExtra("paring", false);
		
		if(fromPairing) {
			// The cast requires bottomLayout's parent to be a RelativeLayout; a height of 0 hides
			// the layout while keeping it in the view tree.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
			layoutParams.height = 0;
			bottomLayout.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}


}
