/*
 * Robolectric tests of SettingActivity as opened from the home page. Reminder check boxes must
 * keep their state in the "msg" SharedPreferences across a reopen, and the bound watch must be
 * shown. Logging out must clear the user and the binding and return to GuideActivity. The default
 * locale and "zh" show different sets of boxes, so each test passes its own box ids and preference
 * keys, paired index for index.
 */
package com.obradex.htwatch.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.ui.GuideActivity;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final Watch watch = new Watch();

    private MainActivity main;

    /** Settings as the home page's title-bar button opens it. */
    private SettingActivity openSettings() {
        // Robolectric does not launch started activities, so the intent the button started is
        // built into a SettingActivity here.
        Fixture.page(main, R.id.right_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    }

    /** Switches off every other reminder; each off is stored under its key and shown on return. */
    private SettingActivity switchesAreKept(int[] boxes, String[] keys) {
        // Boxes and keys are paired by index. Even indexes are clicked and odd ones left alone, so
        // with eight boxes, 0, 2, 4 and 6 end unchecked. Every box must start checked.
        SettingActivity setting = openSettings();
        SharedPreferences msg = setting.getSharedPreferences("msg", 0);
        for (int i = 0; i < boxes.length; i += 2) {
            CheckBox box = setting.findViewById(boxes[i]);
            assertTrue(box.isChecked());
            box.performClick();
            // The default of true makes a key that was never written fail as well.
            assertFalse(keys[i], msg.getBoolean(keys[i], true));
        }
        // Reopening gives fresh views, so the states checked next can only come from the stored
        // preferences.
        setting.finish();
        setting = openSettings();
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(keys[i], i % 2 == 1, ((CheckBox) setting.findViewById(boxes[i])).isChecked());
        }
        return setting;
    }

    private static String text(SettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    @Test
    public void englishSettingsShowWatchKeepRemindersAndLogOut() throws Exception {
        Fixture.signIn(0);
        // Set as the bound device before MainActivity starts, so settings can show its name.
        DeviceBinding watch = new DeviceBinding();
        watch.setName("HT-W1");
        watch.setAddress("AA:BB:CC:DD:EE:FF");
        MyApplication.getInstance().setBoundDevice(watch);
        main = Fixture.startMain();

        SettingActivity setting = switchesAreKept(
                new int[] {R.id.ultraviolet_msg_cb, R.id.facebook_msg_cb, R.id.twitter_msg_cb, R.id.linkedin_msg_cb,
                        R.id.instagram_msg_cb, R.id.pinterest_msg_cb, R.id.whatapp_msg_cb, R.id.line_msg_cb},
                new String[] {"check_sms", "check_facebook", "check_twitter", "check_linkedin", "check_instagram",
                        "check_pinterest", "check_whatapp", "check_line"});
        assertEquals("HT-W1", text(setting, R.id.bind_watch_tv));
        // With a watch bound, the label offers unbinding.
        assertEquals(setting.getString(R.string.unbind_watch), text(setting, R.id.binding_label));

        setting.findViewById(R.id.setting_login_out).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The positive button confirms logging out.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(MyApplication.getInstance().getUserProfile());
        assertNull(DatabaseManager.getInstance().findDefaultUser());
        assertNull(DatabaseManager.getInstance().findBinding("ann@example.com"));
        // Both activities must finish, and GuideActivity must be started with CLEAR_TOP.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        Intent guide = shadowOf(setting).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseSettingsOfferBindingAndKeepTheirReminders() throws Exception {
        Fixture.signIn(0);
        main = Fixture.startMain();

        // In this locale ultraviolet_msg_cb is still paired with check_sms. Calorie, ultraviolet,
        // qq and weixin boxes take the place of the other apps.
        SettingActivity setting = switchesAreKept(
                new int[] {R.id.ultraviolet_msg_cb, R.id.calories_remind_cb, R.id.ultraviolet_remind_cb,
                        R.id.qq_msg_cb, R.id.weixin_msg_cb},
                new String[] {"check_sms", "check_calorie", "check_ultraviolet", "check_qq", "check_weixin"});
        // No device was bound in this test, so the name is empty and the label offers binding.
        assertEquals("", text(setting, R.id.bind_watch_tv));
        assertEquals(setting.getString(R.string.binding_watch), text(setting, R.id.binding_label));
    }
}
