/*
 * Handles a login reply. It closes the progress dialog and checks the status field. On success it
 * reuses or builds a local UserProfile from the user object, saves it to the database, sets it on
 * the application and moves to the main screen. A null reply, or a JSON error while reading the
 * user, shows the data-error toast instead.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

//登陆正常回调
class LoginResponseListener implements Response.Listener<JSONObject> {
    private final String username, password;
    private final ProgressDialog progressDialog;
    final LoginActivity owner;

    /**
     * Keeps the credentials sent with this request, so the reply is matched to the local profile
     * under the same username and a new profile can store them.
     */
    LoginResponseListener(LoginActivity owner, ProgressDialog progressDialog, String username, String pwd) {
        this.owner=owner;
        this.progressDialog = progressDialog;
        this.username = username;
        this.password = pwd;
    }

    @Override
    public void onResponse(JSONObject o) {
        onLoginResponse(o);
    }

    public void onLoginResponse(JSONObject response) {
        // dismiss the progress dialog
        ProgressDialogs.dismissDialog(progressDialog);
        if (response == null) {
            ToastUtils.showDataError(owner.activity);
            return;
        }

        // A missing or non-integer status leaves this at 0, which is treated the same as a
        // rejected login.
        int status = 0;
        try {
            status = response.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (status == 0) {
            ToastUtils.showToast(owner.activity, owner.getString(R.string.login_error));
        } else {
            try {
                JSONObject jsonObject = response.getJSONObject("user");
                // create and setup an UserProfile
                // try to get the user from database, create a new one if
                // there is no one exists
                UserProfile profile = DatabaseManager.getInstance().findUser(username);
                // Server fields are copied only for a user not yet in the database. An existing
                // profile keeps its stored birthday, nickname, sex, weight and height.
                if (profile == null) {
                    profile = new UserProfile();
                    profile.setDefaultUser(1);

                    profile.setUserName(username);
                    profile.setPassWord(password);
                    profile.setBirthDay(jsonObject.getString("birthDate"));
                    profile.setNickName(jsonObject.getString("nickName"));
                    profile.setSex(jsonObject.getInt("sex"));
                    profile.setWeight(jsonObject.getInt("weight"));
                    profile.setHeight(jsonObject.getInt("height"));
                }
                // Set again here so that a profile loaded from the database is also marked as the
                // default user.
                profile.setDefaultUser(1);
                // hardwareNum is applied to both new and existing profiles, but only when the
                // reply holds a non-null value; otherwise the stored number is kept.
                if (!jsonObject.isNull("hardwareNum")) {
                    profile.setHardwareNum(jsonObject.getString("hardwareNum"));
                }

                // save the profile
                DatabaseManager.getInstance().saveUser(profile);
                // set the default profile in the application
                MyApplication.getInstance().setUserProfile(profile);
                owner.goToMain();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showDataError(owner.activity);
            }
        }
    }
}
