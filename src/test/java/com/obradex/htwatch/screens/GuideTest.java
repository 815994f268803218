/*
 * Checks GuideActivity: its two-page pager, the two dots that follow the page, the register and
 * login buttons, and the pairing variant chosen by the "paring" extra. turnTo is shared with
 * HelpAboutTest, which drives the same dot views on the help page.
 */
package com.obradex.htwatch.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.ui.GuideActivity;
import com.obradex.htwatch.ui.LoginActivity;
import com.obradex.htwatch.ui.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public final Watch watch = new Watch();

    /** Turns the pager to the page and checks which dot is lit. */
    static void turnTo(ViewPager pager, ImageView dot1, ImageView dot2, int page) {
        // The page change is handled on the main looper, so it is idled before the dots are read;
        // page 0 lights dot1 only, page 1 lights dot2 only.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page == 0 ? R.drawable.bg_page_focus : R.drawable.bg_page_normal, Fixture.drawableRes(dot1));
        assertEquals(page == 1 ? R.drawable.bg_page_focus : R.drawable.bg_page_normal, Fixture.drawableRes(dot2));
    }

    @Test
    public void guidePagesFollowTheirDotsAndButtonsOpenRegisterAndLogin() {
        // Without the extra, the first page shows pic_tutorial1.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.pic_tutorial1, Fixture.drawableRes((ImageView) pager.getChildAt(0)));
        // Turning to 1 and back to 0 checks that the dots follow in both directions.
        turnTo(pager, guide.findViewById(R.id.page1_img), guide.findViewById(R.id.page2_img), 1);
        turnTo(pager, guide.findViewById(R.id.page1_img), guide.findViewById(R.id.page2_img), 0);

        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // login start.
        guide.findViewById(R.id.select_register_btn).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.select_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pairingGuideShowsPairingPicturesWithoutButtons() {
        // The key is spelled "paring" as the activity reads it; true switches the pictures to
        // tutorial3 and tutorial4.
        Intent pairing = new Intent().putExtra("paring", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, pairing).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(R.drawable.pic_tutorial3, Fixture.drawableRes((ImageView) pager.getChildAt(0)));
        assertEquals(R.drawable.pic_tutorial4, Fixture.drawableRes((ImageView) pager.getChildAt(1)));
        // A height of 0 after layout means the bar with the register and login buttons takes no
        // space.
        assertEquals(0, guide.findViewById(R.id.bottom_layout).getHeight());
    }
}
