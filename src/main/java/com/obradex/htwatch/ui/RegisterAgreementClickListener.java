/*
 * Opens AgreeActivity from the register screen with an explicit intent; AgreeCloseClickListener
 * finishes it to return here.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

class RegisterAgreementClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterAgreementClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AgreeActivity.class);
        this.activity.startActivity(intent);
    }
}
