/*
 * Dismisses the activity's picker dialog, the same action as RegisterInfoCloseClickListener, with
 * no other effect.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoHideClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoHideClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pickerDialog.dismiss();
    }
}
