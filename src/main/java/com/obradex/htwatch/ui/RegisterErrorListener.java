/*
 * On a failed register request, dismisses the progress dialog this listener was built with and
 * shows a network error toast.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

class RegisterErrorListener implements Response.ErrorListener {
    final RegisterInfoActivity activity;
    private final ProgressDialog dialog;

    RegisterErrorListener(RegisterInfoActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ProgressDialogs.dismissDialog(this.dialog);
        // The toast's context is the activity field of RegisterInfoActivity, not the
        // RegisterInfoActivity instance itself.
        ToastUtils.showNetError(this.activity.activity);
    }
}
