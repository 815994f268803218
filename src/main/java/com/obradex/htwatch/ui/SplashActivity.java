/*
 * Shows the splash screen for two seconds, then opens the guide when there is no valid stored
 * profile and the main screen otherwise.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.base.BaseActivity;

/**
 * @Package com.obradex.htwatch.ui
 * @Description: 闪屏界面
 */
public class SplashActivity extends BaseActivity {

    private Handler handler;

    final void goToNextScreen() {
        UserProfile user = MyApplication.getInstance().getUserProfile();
        if (user == null || !user.isValid()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is initialized before the delayed task that leads to the profile check
        // is posted.
        MyApplication.getInstance().init();
        handler = new Handler();
        handler.postDelayed(new SplashStartTask(this), 2000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops the pending SplashStartTask, so it cannot start a screen after the splash has
        // been destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
