/*
 * Click handler that only asks the activity to show its photo dialog; the clicked view is ignored.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoSubmitClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoSubmitClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPhotoDialog();
    }
}
