/*
 * Dismisses the activity's picker dialog; unlike the personal info screen, no mask visibility is
 * changed here.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoCloseClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoCloseClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pickerDialog.dismiss();
    }
}
