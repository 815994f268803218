/*
 * Calls takePhoto on the activity, then dismisses the photo dialog, the same order as the gallery
 * handler.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoSaveClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoSaveClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.takePhoto();
        this.activity.photoDialog.dismiss();
    }
}
