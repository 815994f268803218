/*
 * Opens the activity's picker with type 1; the weight and height tab handlers pass 2 and 3.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoBirthdayTabListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoBirthdayTabListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicker(1);
    }
}
