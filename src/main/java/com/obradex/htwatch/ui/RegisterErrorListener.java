package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.a.a.ac;
import com.a.a.w;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

class RegisterErrorListener implements w {
    final RegisterInfoActivity activity;
    private final ProgressDialog dialog;

    RegisterErrorListener(RegisterInfoActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Every request failure ends the same way: the progress dialog closes, then a network error
     * toast is shown.
     */
    @Override
    public void a(ac volleyError) {
        ProgressDialogs.dismissDialog(this.dialog);
        ToastUtils.showNetError(this.activity.activity);
    }
}
