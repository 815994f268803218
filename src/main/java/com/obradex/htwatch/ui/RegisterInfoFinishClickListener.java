/*
 * Click handler that leaves the whole registration step to the activity's submitRegistration
 * method.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterInfoFinishClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    RegisterInfoFinishClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submitRegistration();
    }
}
