/*
 * Checks the main screen's side menu: it shows the signed-in user's name and avatar, opens each
 * item's fragment in fragment_content, and refreshes the name on the change_persion_info_action
 * broadcast.
 */
package com.obradex.htwatch.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.AboutFragment;
import com.obradex.htwatch.ui.HelpFragment;
import com.obradex.htwatch.ui.HomePageFragment;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.PersonalInfoFragment;
import com.obradex.htwatch.ui.VersionFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Rule
    public final Watch watch = new Watch();

    @Test
    public void menuShowsUserOpensEachPageAndFollowsNameChanges() throws Exception {
        UserProfile user = Fixture.signIn(0);
        // The avatar path is set after signIn, so the user is saved again to store it; the
        // 110-pixel picture lets the menu's image be checked by width.
        user.setHeadImgPath(Fixture.picture(new File(MyApplication.getInstance().getFilesDir(), "me.png"), 110).getPath());
        DatabaseManager.getInstance().saveUser(user);
        MainActivity main = Fixture.startMain();

        TextView name = main.findViewById(R.id.name_tv);
        assertEquals("Ann", name.getText().toString());
        assertEquals(110, Fixture.shownWidth((ImageView) main.findViewById(R.id.avatar_img)));

        int[] items = {R.id.home_page_rb, R.id.personal_info_rb, R.id.help_rb, R.id.about_rb, R.id.version_rb};
        Class<?>[] pages = {HomePageFragment.class, PersonalInfoFragment.class, HelpFragment.class,
                AboutFragment.class, VersionFragment.class};
        // Walking from the last item to the first makes every click change the page, ending on the
        // home page.
        for (int i = items.length - 1; i >= 0; i--) {
            main.findViewById(items[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After idle the container holds the committed fragment, whose class must match the
            // clicked item.
            assertEquals(pages[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getClass());
        }

        // Only the app's in-memory profile changes, not the database; the broadcast is what makes
        // the menu read the new name.
        MyApplication.getInstance().getUserProfile().setNickName("Bea");
        main.sendBroadcast(new Intent("change_persion_info_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bea", name.getText().toString());
    }
}
