/*
 * Click handler that leaves checking and moving on to the activity's validateAndNext method.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class RegisterNextClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterNextClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.validateAndNext();
    }
}
