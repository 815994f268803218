// Stand-in for the SlidingMenu library (not available): a frame holding a menu view behind the
// content view. Showing the menu makes it visible and moves the content aside by the behind
// width; a touch on the uncovered content closes it again. With TOUCHMODE_FULLSCREEN a
// left-to-right swipe on the content opens the menu. Only the left mode is supported; no shadow
// or fade is drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private int behindWidth = -1;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private boolean menuShowing;
    private float downX;
    private float downY;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the content view in front. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    /** Puts the menu view behind the content. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setMode(int mode) {
    }

    /** Width of the menu in pixels. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
        behind.requestLayout();
        if (menuShowing) {
            above.setTranslationX(width);
        }
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /**
     * The content jumps aside at once in this stub, where the library's showMenu slides it with an
     * animation.
     */
    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        above.setTranslationX(behindWidth >= 0 ? behindWidth : getWidth());
    }

    public void showContent() {
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(GONE);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches no child takes stay here, so a swipe that starts on them can open the menu.
        handleTouch(ev);
        return true;
    }

    /** True when the touch opened or closed the menu. */
    private boolean handleTouch(MotionEvent ev) {
        if (menuShowing) {
            // A touch on the content beside the open menu closes the menu.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= above.getTranslationX()) {
                showContent();
                return true;
            }
            return false;
        }
        // Any mode other than TOUCHMODE_FULLSCREEN stops swipe opening here. The library also has
        // TOUCHMODE_MARGIN, which opens the menu from a swipe at the content's edge and which this
        // stub does not define.
        if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                showMenu();
                return true;
            }
        }
        return false;
    }
}
