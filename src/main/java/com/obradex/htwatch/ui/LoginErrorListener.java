package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

//登陆错误回调
class LoginErrorListener implements com.a.a.w {
    private final ProgressDialog progressDialog;
    final LoginActivity owner;
    LoginErrorListener(LoginActivity owner, ProgressDialog progressDialog) {
        this.owner=owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(com.a.a.ac error) {
        ProgressDialogs.dismissDialog(progressDialog);
        ToastUtils.showNetError(owner.activity);
    }
}
