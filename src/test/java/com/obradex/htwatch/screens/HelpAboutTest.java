package com.obradex.htwatch.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {

    @Rule
    public final Watch watch = new Watch();

    @Test
    public void helpPagerMovesItsDotsAndAboutDialsTheConsultationNumber() throws Exception {
        Fixture.signIn(0);
        MainActivity main = Fixture.startMain();
        main.findViewById(R.id.help_rb).performClick();
        // Each menu click commits a fragment on the main looper; idling first lets Fixture.page
        // find views inside the new page.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) Fixture.page(main, R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.pic_tutorial3, Fixture.drawableRes((ImageView) pager.getChildAt(0)));
        ImageView dot1 = (ImageView) Fixture.page(main, R.id.page1_img);
        ImageView dot2 = (ImageView) Fixture.page(main, R.id.page2_img);
        GuideTest.turnTo(pager, dot1, dot2, 1);
        GuideTest.turnTo(pager, dot1, dot2, 0);

        main.findViewById(R.id.about_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("@" + main.getString(R.string.copy_right),
                ((TextView) Fixture.page(main, R.id.copy_right)).getText().toString());
        Fixture.page(main, R.id.consultation_number_tv).performClick();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
        // placing the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + main.getString(R.string.consultation_number)), dial.getData());
    }
}
