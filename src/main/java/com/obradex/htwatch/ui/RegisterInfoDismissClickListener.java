/*
 * Dismisses the activity's photo dialog and does nothing more, so neither takePhoto nor pickPhoto
 * runs.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoDismissClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoDismissClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.photoDialog.dismiss();
    }
}
