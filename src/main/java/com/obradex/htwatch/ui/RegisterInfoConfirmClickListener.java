/*
 * Calls pickPhoto on the activity, then dismisses the photo dialog, so picking starts before the
 * dialog closes.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoConfirmClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pickPhoto();
        this.activity.photoDialog.dismiss();
    }
}
