/*
 * Opens the activity's picker with type 3, which RegisterInfoValueListener treats as height in cm.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoHeightTabListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoHeightTabListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicker(3);
    }
}
