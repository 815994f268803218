/*
 * On a failed version request, shows a network error toast with the fragment's activity as
 * context; nothing is reset or retried.
 */
package com.obradex.htwatch.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obradex.htwatch.ui2.ToastUtils;

class VersionErrorListener implements Response.ErrorListener {
    final VersionFragment fragment;

    VersionErrorListener(VersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showNetError(this.fragment.getActivity());
    }
}
