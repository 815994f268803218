/*
 * Walks both registration screens. RegisterActivity validates nickname, agreement, name and
 * password, then passes them as extras to RegisterInfoActivity. The helpers fill step 1 and return
 * its toast, open the agreement page, build step 2 from the same extras, and pick values in step
 * 2's wheel dialogs. Step 2 sends the profile to the server, stores it and opens
 * BeforeScanActivity. The tests then read the stored user and log in through Accounts to see what
 * the server kept.
 */
package com.obradex.htwatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.screens.PersonalInfoTest;
import com.obradex.htwatch.ui.AgreeActivity;
import com.obradex.htwatch.ui.BeforeScanActivity;
import com.obradex.htwatch.ui.RegisterActivity;
import com.obradex.htwatch.ui.RegisterInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetStatics();
    }

    /**
     * Returns the latest toast, which belongs to this click only if the click toasted; a valid
     * form starts step 2 instead, and the value returned is then an older toast.
     */
    private static String next(RegisterActivity step1, String nickName, String userName, String password) {
        ((EditText) step1.findViewById(R.id.nickName_edit)).setText(nickName);
        ((EditText) step1.findViewById(R.id.userName_edit)).setText(userName);
        ((EditText) step1.findViewById(R.id.passWord_edit)).setText(password);
        step1.findViewById(R.id.right_tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the agreement from step 1 and returns the page it shows. */
    private static String privacyPage(RegisterActivity step1) {
        // The intent started by the agreement row is built into an activity here, so its WebView's
        // loaded URL can be read.
        step1.findViewById(R.id.agree_layout).performClick();
        Intent intent = shadowOf(step1).getNextStartedActivity();
        Activity agree = Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
        // The WebView shadow reports the last URL passed to loadUrl.
        return shadowOf((WebView) agree.findViewById(R.id.agree_webview)).getLastLoadedUrl();
    }

    private static RegisterInfoActivity stepTwo(String userName, String nickName) {
        // Started here because step 2's confirm sends the profile to the server.
        StandInServer.start();
        // The same three extras that step 1 puts on its intent, as
        // stepOneChecksTheFieldsThenPassesThemOn asserts.
        Intent intent = new Intent().putExtra("userName", userName).putExtra("nickName", nickName).putExtra("passWord", "secret");
        return Robolectric.buildActivity(RegisterInfoActivity.class, intent).setup().get();
    }

    /** Opens the wheel dialog from a field, moves its wheels to the given items and confirms. */
    private static void choose(Activity screen, int field, int... items) {
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The birthday field opens the date picker and every other field the custom picker; the
        // wheels are that container's children in order, so items[i] sets the i-th wheel.
        ViewGroup wheels = dialog.findViewById(field == R.id.birthday_tv ? R.id.wheel_date_picker : R.id.custom_wheel_picker);
        for (int i = 0; i < items.length; i++) {
            ((WheelView) wheels.getChildAt(i)).setCurrentItem(items[i]);
        }
        // Clicking OK applies the chosen items; the weight and birthDate assertions below depend
        // on it.
        dialog.findViewById(R.id.wheel_ok_tv).performClick();
    }

    @Test
    public void stepOneChecksTheFieldsThenPassesThemOn() {
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks run in a fixed order: nickname, agreement, name, name format, password. Each
        // case breaks only its own rule, so the rules before it must pass; the nickname error
        // shows whatever the agreement radio's state is.
        assertEquals(step1.getString(R.string.nike_alert), next(step1, "", "dan@example.com", "secret"));
        ((RadioButton) step1.findViewById(R.id.agree_radio)).setChecked(false);
        assertEquals(step1.getString(R.string.agree_alert), next(step1, "Dan", "dan@example.com", "secret"));
        ((RadioButton) step1.findViewById(R.id.agree_radio)).setChecked(true);
        assertEquals(step1.getString(R.string.email_alert), next(step1, "Dan", "", "secret"));
        // In the default locale a phone number is refused as a name; the zh-rCN test below accepts
        // the same number.
        assertEquals(step1.getString(R.string.en_email_error), next(step1, "Dan", "13800138000", "secret"));
        assertEquals(step1.getString(R.string.password_alert), next(step1, "Dan", "dan@example.com", ""));
        // None of the refused clicks started step 2.
        assertNull(shadowOf(step1).getNextStartedActivity());

        // The toast is ignored here: a valid form starts step 2 instead of toasting.
        next(step1, "Dan", "dan@example.com", "secret");
        Intent intent = shadowOf(step1).getNextStartedActivity();
        assertEquals(RegisterInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dan@example.com", intent.getStringExtra("userName"));
        assertEquals("Dan", intent.getStringExtra("nickName"));
        assertEquals("secret", intent.getStringExtra("passWord"));
        // Read after the step 2 intent has been taken, because privacyPage takes the next started
        // intent itself.
        assertEquals("file:///android_asset/privacy_en.html", privacyPage(step1));
    }

    /**
     * The zh-rCN qualifier runs this test in a Chinese locale, where the phone number refused
     * above is a valid name and the privacy asset is the Chinese file.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaAPhoneNumberPassesAndThePrivacyPageIsChinese() {
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        next(step1, "小明", "13800138000", "secret");
        assertEquals(RegisterInfoActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
        assertEquals("file:///android_asset/privacy_cn.html", privacyPage(step1));
    }

    @Test
    public void stepTwoRegistersTheChosenProfileAndOpensScan() throws Exception {
        // An earlier pass through step 2, left with Back, already stored a profile for the name.
        choose(stepTwo("eve@example.com", "Eve"), R.id.weight_tv, 10);
        // A second pass for the same name with a different nickname; what is registered and stored
        // must be this pass's nickname, not the profile left by the first pass.
        RegisterInfoActivity info = stepTwo("eve@example.com", "小明");
        // Year index 90, counted from 1900, then month index 11 and day index 4. The birthDate
        // read back below shows month and day one higher than their indexes, with no zero padding.
        choose(info, R.id.birthday_tv, 1990 - 1900, 11, 4);
        // Height index 40 on a wheel whose first item is 140 gives 180.
        choose(info, R.id.height_tv, 180 - 140);
        // Weight index 42 on a wheel starting at 30 gives 72, which the database and the login
        // reply both show.
        choose(info, R.id.weight_tv, 72 - 30);
        // The woman radio is sent as sex 1, as the login reply confirms.
        info.findViewById(R.id.sex_woman_radio).performClick();
        info.findViewById(R.id.right_tv).performClick();
        // Step 2 starts the next screen only after the server's reply, hence the polling.
        TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);

        assertEquals(BeforeScanActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小明", DatabaseManager.getInstance().findUser("eve@example.com").getNickName());
        // 72 is this pass's weight, not the one picked in the first pass, so the stored profile
        // was replaced.
        assertEquals(72, DatabaseManager.getInstance().findUser("eve@example.com").getWeight());
        assertEquals("eve@example.com", MyApplication.getInstance().getUserProfile().getUserName());
        // The login reply returns the user as the server stored it, so every field that step 2
        // sent can be checked there.
        JSONObject user = Accounts.login("eve@example.com").getJSONObject("user");
        assertEquals("小明", user.getString("nickName"));
        assertEquals("1990-12-5", user.getString("birthDate"));
        assertEquals(180, user.getInt("height"));
        assertEquals(72, user.getInt("weight"));
        assertEquals(1, user.getInt("sex"));
    }

    @Test
    public void aCameraShotIsCroppedThoughTheScreenWasRecreatedMeanwhile() {
        // Installs PersonalInfoTest.MediaScan as the provider for MediaStore.AUTHORITY in this
        // test's environment.
        Robolectric.setupContentProvider(PersonalInfoTest.MediaScan.class, MediaStore.AUTHORITY);
        Intent intent = new Intent().putExtra("userName", "gus@example.com").putExtra("nickName", "Gus");
        ActivityController<RegisterInfoActivity> info = Robolectric.buildActivity(RegisterInfoActivity.class, intent).setup();
        info.get().findViewById(R.id.avatar_img).performClick();
        // Choosing take-photo in the avatar dialog must start an image capture intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_takephoto_tv).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(info.get()).getNextStartedActivity().getAction());
        // Destroys and rebuilds the activity. The crop below starts only if the new instance still
        // knows about the shot, so that knowledge has to survive recreation.
        info.recreate();
        // The capture result is handed to the new instance directly, with request code 1 and no
        // data intent, so the crop must not depend on returned data.
        info.get().onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(info.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void aTakenNameIsRefused() throws Exception {
        RegisterInfoActivity info = stepTwo("fay@example.com", "Fay");
        // The name is registered after step 2 opened but before its confirm, so the server sees a
        // name already taken.
        Accounts.register("fay@example.com", "Fay");
        info.findViewById(R.id.right_tv).performClick();
        // The refusal only comes with the server's reply, so it is polled for; after it, no next
        // screen may have started.
        TestSupport.waitFor(() -> info.getString(R.string.reregist_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
