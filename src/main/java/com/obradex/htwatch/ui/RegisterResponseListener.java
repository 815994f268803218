/*
 * Handles the register reply: dismisses the progress dialog, reads status and msg, and on a
 * nonzero status marks the user registered, saves it, sets it as the app's user profile and calls
 * goToScan.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseListener implements Response.Listener<JSONObject> {
    final RegisterInfoActivity activity;
    private final ProgressDialog dialog;

    RegisterResponseListener(RegisterInfoActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        ProgressDialogs.dismissDialog(this.dialog);
        // A null reply shows a data error and stops; the dialog is already dismissed above.
        if (response == null) {
            ToastUtils.showDataError(this.activity.activity);
            return;
        }
        int status = 0;
        String msg = null;
        // If status is missing, the JSONException is printed and status stays 0, a failure; if
        // only msg is missing, status is kept and msg stays null.
        try {
            status = response.getInt("status");
            msg = response.getString("msg");
            System.out.println("msg:" + response.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (status == 0) {
            // A failure whose msg contains the server's already-registered text gets the
            // reregister message; any other failure, null msg included, gets the general error.
            if (msg != null && msg.contains("该用户已经注册")) {
                ToastUtils.showToast(this.activity.activity, this.activity.getString(R.string.reregist_error));
            } else {
                ToastUtils.showToast(this.activity.activity, this.activity.getString(R.string.regist_error));
            }
        } else {
            this.activity.user.setRegisterState(1);
            DatabaseManager.getInstance().saveUser(this.activity.user);
            MyApplication.getInstance().setUserProfile(this.activity.user);
            this.activity.goToScan();
        }
    }
}
