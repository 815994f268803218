/*
 * Settings screen that picks a Chinese or an other-language layout from the current locale. It
 * binds only the reminder check boxes present in that layout and loads their state from the "msg"
 * preference store. The bound watch is shown again on each resume. Logout and unbind go through
 * confirmation dialogs whose positive buttons are handled by separate listener classes; unbinding
 * disconnects BLE and clears the bound device.
 */
package com.obradex.htwatch.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.ui.base.BaseActivity;
import com.obradex.htwatch.ui2.PreferenceStore;
import com.obradex.htwatch.view.TopNormalBar;

public class SettingActivity extends BaseActivity {
    private TextView bindWatchText;
    private TextView bindingLabel;
    /**
     * Only one group is ever looked up, chosen by the chinese flag, so the boxes of the other
     * group stay null. ultravioletMsgBox is bound in both layouts.
     */
    private CheckBox caloriesRemindBox, ultravioletRemindBox, qqMsgBox, weixinMsgBox;
    private CheckBox facebookMsgBox, twitterMsgBox, linkedinMsgBox, instagramMsgBox;
    private CheckBox pinterestMsgBox, whatsappMsgBox, lineMsgBox,ultravioletMsgBox;
    /**
     * Computed once in onCreate. It chooses the layout, the check boxes that are bound, and the
     * preference keys that are loaded.
     */
    private boolean chinese;
    private TopNormalBar titleBar;
    /**
     * Created in loadSettings, so it is null until onCreate reaches that call.
     */
    PreferenceStore preferences = null;

    /**
     * Tests the language code's suffix, so "zh" matches. Any other language, for example "en",
     * selects the English layout.
     */
    private boolean isChinese() {
        return getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    private void bindViews() {
        bindWatchText = (TextView)findViewById(R.id.bind_watch_tv);
        bindingLabel = (TextView)findViewById(R.id.binding_label);
        Button logoutButton = (Button)findViewById(R.id.setting_login_out);
        ultravioletMsgBox = (CheckBox)findViewById(R.id.ultraviolet_msg_cb);
        ultravioletMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
        // Boxes are looked up only in the layout that was inflated. A box absent from that layout
        // would come back null and fail when its listener is set.
        if (chinese) {
            caloriesRemindBox = (CheckBox)findViewById(R.id.calories_remind_cb);
            ultravioletRemindBox = (CheckBox)findViewById(R.id.ultraviolet_remind_cb);
            qqMsgBox = (CheckBox)findViewById(R.id.qq_msg_cb);
            weixinMsgBox = (CheckBox)findViewById(R.id.weixin_msg_cb);
            caloriesRemindBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            ultravioletRemindBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            qqMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            weixinMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
        } else {
            facebookMsgBox = (CheckBox)findViewById(R.id.facebook_msg_cb);
            twitterMsgBox = (CheckBox)findViewById(R.id.twitter_msg_cb);
            linkedinMsgBox = (CheckBox)findViewById(R.id.linkedin_msg_cb);
            instagramMsgBox = (CheckBox)findViewById(R.id.instagram_msg_cb);
            pinterestMsgBox = (CheckBox)findViewById(R.id.pinterest_msg_cb);
            whatsappMsgBox = (CheckBox)findViewById(R.id.whatapp_msg_cb);
            lineMsgBox = (CheckBox)findViewById(R.id.line_msg_cb);

            facebookMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            twitterMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            linkedinMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            instagramMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            pinterestMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            whatsappMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));
            lineMsgBox.setOnCheckedChangeListener(new ReminderCheckedListener(this));

        }
        // The bind-row and logout handlers are attached in both layouts, so these ids must exist
        // in each.
        findViewById(R.id.bind_watch_rl).setOnClickListener(new ConnectClickListener(this));
        logoutButton.setOnClickListener(new SettingItemClickListener(this));
    }

    private void loadSettings() {
        preferences = new PreferenceStore(this, "msg");
        // Each key defaults to true when absent, so on first launch every box starts checked.
        ultravioletMsgBox.setChecked(preferences.getBoolean("check_sms", true));
        // The keys read here mirror the box groups bound in bindViews; a group's keys are read
        // only when its boxes exist.
        if (chinese) {
            caloriesRemindBox.setChecked(preferences.getBoolean("check_calorie", true));
            ultravioletRemindBox.setChecked(preferences.getBoolean("check_ultraviolet", true));

            qqMsgBox.setChecked(preferences.getBoolean("check_qq", true));
            weixinMsgBox.setChecked(preferences.getBoolean("check_weixin", true));
        } else {
            facebookMsgBox.setChecked(preferences.getBoolean("check_facebook", true));
            twitterMsgBox.setChecked(preferences.getBoolean("check_twitter", true));
            linkedinMsgBox.setChecked(preferences.getBoolean("check_linkedin", true));
            instagramMsgBox.setChecked(preferences.getBoolean("check_instagram", true));
            pinterestMsgBox.setChecked(preferences.getBoolean("check_pinterest", true));
            whatsappMsgBox.setChecked(preferences.getBoolean("check_whatapp", true));
            lineMsgBox.setChecked(preferences.getBoolean("check_line", true));
        }
    }

    /**
     * The negative button has no listener, so choosing it just dismisses the dialog.
     */
    final void showLogoutDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.login_out_alert))
                .setPositiveButton(getString(R.string.ok), new LogoutConfirmListener(this))
                .setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * The positive button is handled by DialogCancelListener; the negative button only dismisses.
     */
    final void showUnbindDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.unbind_watch_alert))
                .setPositiveButton(getString(R.string.ok), new DialogCancelListener(this))
                .setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * Disconnects first, then clears the bound device, then empties the device-name text and shows
     * the bind prompt again.
     */
    final void unbindWatch() {
        BleHelper.getInstance().disconnect();
        MyApplication.getInstance().setBoundDevice(null);
        bindWatchText.setText(null);
        bindingLabel.setText(R.string.binding_watch);
    }
    private void initTitleBar() {
        titleBar = (TopNormalBar)findViewById(R.id.top_title_bar);
        titleBar.setTitle(getString(R.string.setting_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale must be read before setContentView, since it chooses the layout. bindViews
        // and loadSettings depend on the same flag, so they must come after.
        chinese = isChinese();
        if (chinese) {
            setContentView(R.layout.activity_setting);
        } else {
            setContentView(R.layout.activity_setting_en);
        }
        initTitleBar();
        bindViews();
        loadSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceBinding boundDevice = MyApplication.getInstance().getBoundDevice();
        // The watch is shown as bound only when getBunding returns 0. A null device or any other
        // value shows the bind prompt instead.
        if (boundDevice != null && boundDevice.getBunding() == 0) {
            bindWatchText.setText(boundDevice.getName());
            bindingLabel.setText(R.string.unbind_watch);
        } else {
            bindingLabel.setText(R.string.binding_watch);
        }
    }
}
