/*
 * Forwards every click on the view it is set on to LoginActivity.doLogin, which holds all of the
 * login work.
 */
package com.obradex.htwatch.ui;

import android.view.View;

/**
 * 单击登录
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity owner;

    LoginClickListener(LoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.doLogin();
    }
}
