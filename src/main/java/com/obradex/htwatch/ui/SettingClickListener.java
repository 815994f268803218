/*
 * Opens SettingActivity on any click of the view it is set on. The fragment's activity is the
 * intent context, and the fragment itself starts the activity.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

import com.obradex.htwatch.ui.setting.SettingActivity;

/**
 * 设置单击
 *
 * @see {@link HomePageFragment}
 */
class SettingClickListener implements View.OnClickListener {
    final HomePageFragment owner;

    SettingClickListener(HomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.getActivity(), SettingActivity.class));
    }
}
