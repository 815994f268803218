// Stand-in for the SlidingMenu library (not available): a support FragmentActivity whose window
// content is a SlidingMenu. setContentView fills the content side and setBehindContentView the
// menu side, so views of both layouts (and fragments added into them) are in the activity.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    /** The activity's SlidingMenu; the first call makes it the window content. */
    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        SlidingMenu menu = getSlidingMenu();
        menu.setContent(getLayoutInflater().inflate(layoutResID, menu, false));
    }

    /**
     * Nothing here requires both layouts, unlike the library's activity, which throws
     * IllegalStateException in onPostCreate unless onCreate set both.
     */
    public void setBehindContentView(int layoutResID) {
        SlidingMenu menu = getSlidingMenu();
        menu.setMenu(getLayoutInflater().inflate(layoutResID, menu, false));
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    public void showMenu() {
        getSlidingMenu().showMenu();
    }

    public void showContent() {
        getSlidingMenu().showContent();
    }
}
