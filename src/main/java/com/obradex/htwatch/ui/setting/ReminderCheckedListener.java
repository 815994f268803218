/*
 * Persists the states of the notification and reminder checkboxes. Each change is mapped from the
 * checkbox's view id to a preference key and written as a boolean to the settings activity's
 * preferences. One listener instance can serve all twelve checkboxes because the id, not the
 * instance, selects the key.
 */
package com.obradex.htwatch.ui.setting;

import android.widget.CompoundButton;

import com.obradex.htwatch.R;

class ReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    ReminderCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Stays null for any id without a case, so a checkbox outside this list changes nothing.
        String keyString = null;
        switch (button.getId()) {
            case R.id.whatapp_msg_cb: {
                keyString = "check_whatapp";
                break;
            }
            case R.id.linkedin_msg_cb: {
                keyString = "check_linkedin";
                break;
            }
            case R.id.ultraviolet_remind_cb: {
                keyString = "check_ultraviolet";
                break;
            }
            case R.id.qq_msg_cb: {
                keyString = "check_qq";
                break;
            }
            case R.id.twitter_msg_cb: {
                keyString = "check_twitter";
                break;
            }
            case R.id.pinterest_msg_cb: {
                keyString = "check_pinterest";
                break;
            }
            case R.id.line_msg_cb: {
                keyString = "check_line";
                break;
            }
            case R.id.instagram_msg_cb: {
                keyString = "check_instagram";
                break;
            }
            case R.id.ultraviolet_msg_cb: {
                keyString = "check_sms";
                break;
            }
            case R.id.calories_remind_cb: {
                keyString = "check_calorie";
                break;
            }
            case R.id.facebook_msg_cb: {
                keyString = "check_facebook";
                break;
            }
            case R.id.weixin_msg_cb: {
                keyString = "check_weixin";
                break;
            }
        }

        if (keyString != null) {
            // The stored value mirrors isChecked directly, so unchecking the whatapp_msg_cb box
            // writes false under check_whatapp.
            this.activity.preferences.putBoolean(keyString, isChecked);
        }
    }
}
