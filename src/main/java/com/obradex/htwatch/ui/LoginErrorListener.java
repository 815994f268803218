/*
 * Handles a failed login request. It first closes the progress dialog shown during that login,
 * then shows the network-error toast on the login activity. Each listener is given its own dialog,
 * so it closes only that one.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

//登陆错误回调
class LoginErrorListener implements Response.ErrorListener {
    private final ProgressDialog progressDialog;
    final LoginActivity owner;
    LoginErrorListener(LoginActivity owner, ProgressDialog progressDialog) {
        this.owner=owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogs.dismissDialog(progressDialog);
        ToastUtils.showNetError(owner.activity);
    }
}
