/*
 * When the login dialog is cancelled, this asks LoginActivity to cancel the network requests
 * stored under the doLogin tag.
 */
package com.obradex.htwatch.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity owner;

    LoginCancelListener(LoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelRequests("doLogin");

    }
}
