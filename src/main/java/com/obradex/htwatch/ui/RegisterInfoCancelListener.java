package com.obradex.htwatch.ui;

import android.content.DialogInterface;

class RegisterInfoCancelListener implements DialogInterface.OnCancelListener {
    final RegisterInfoActivity activity;

    RegisterInfoCancelListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the dialog passes the fixed tag doRegister to cancelRequests.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.cancelRequests("doRegister");
    }
}
