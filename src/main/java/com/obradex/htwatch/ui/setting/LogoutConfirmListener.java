/*
 * Performs logout when the logout dialog is confirmed. It closes every tracked activity, unbinds
 * the watch, clears the default-user mark on the stored profile and returns to the guide screen.
 */
package com.obradex.htwatch.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.GuideActivity;
import com.obradex.htwatch.ui.base.ActivityStack;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().finishAll();
        this.activity.unbindWatch();

        // The profile must be read and saved before the in-memory copy is set to null below, and a
        // profile must already be loaded or this dereference fails.
        UserProfile current = MyApplication.getInstance().getUserProfile();
        current.setDefaultUser(0);
        DatabaseManager.getInstance().saveUser(current);

        MyApplication.getInstance().setUserProfile(null);
        Intent intent = new Intent(this.activity, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
