/*
 * Click handler that asks the settings activity to show its logout confirmation dialog, whatever
 * view was tapped.
 */
package com.obradex.htwatch.ui.setting;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showLogoutDialog();
    }
}
