/*
 * Handles any failed network request from MainActivity by showing the network-error toast. The
 * VolleyError is never inspected, so every failure looks the same to the user.
 */
package com.obradex.htwatch.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obradex.htwatch.ui2.ToastUtils;

/**
 * 网络请求错误回调
 *
 * @see {@link MainActivity}
 */
class MainErrorListener implements Response.ErrorListener {
    final MainActivity owner;

    MainErrorListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showNetError(owner.activity);
    }
}
