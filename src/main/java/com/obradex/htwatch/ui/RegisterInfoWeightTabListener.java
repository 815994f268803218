/*
 * Opens the activity's picker with type 2, which RegisterInfoValueListener treats as weight in kg.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoWeightTabListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoWeightTabListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicker(2);
    }
}
