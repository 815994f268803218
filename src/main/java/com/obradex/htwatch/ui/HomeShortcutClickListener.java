/*
 * Opens the detail screen for the tapped home page shortcut, either the rays screen or the
 * calories screen. It records the matching page number, 8 or 9, in the application. A click from
 * any other view id does nothing.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;

/**
 * 单击主页快捷访问
 */
public class HomeShortcutClickListener implements View.OnClickListener {
    final HomePageFragment owner;

    public HomeShortcutClickListener(HomePageFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.level_layout:
                intent = new Intent(owner.getActivity(), RaysActivity.class);
                owner.startActivity(intent);
                MyApplication.getInstance().setCurrentPage(8);
                break;
            case R.id.calorie_layout:
                intent = new Intent(owner.getActivity(), CaloriesActivity.class);
                owner.startActivity(intent);
                MyApplication.getInstance().setCurrentPage(9);
                break;
        }
    }
}
