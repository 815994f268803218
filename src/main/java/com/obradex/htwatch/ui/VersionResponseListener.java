/*
 * Volley success callback for the version request; onResponse forwards to handleResponse, which
 * hands the whole JSON object, not a single field, to the fragment's parseVersionInfo.
 */
package com.obradex.htwatch.ui;

import com.android.volley.Response;
import com.obradex.htwatch.ui2.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionResponseListener implements Response.Listener<JSONObject> {
    final VersionFragment fragment;

    VersionResponseListener(VersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * Only status 1 leads to parseVersionInfo. A null reply, any other status or a missing status
     * shows a data error.
     */
    public void handleResponse(JSONObject response) {
        // Checked first so getInt is never called on null.
        if (response == null) {
            ToastUtils.showDataError(this.fragment.getActivity());
            return;
        }
        // A JSONException from anywhere in the try, including the getInt read, is printed and ends
        // in the same data error toast.
        try {
            if (response.getInt("status") == 1) {
                this.fragment.parseVersionInfo(response);
            } else {
                ToastUtils.showDataError(this.fragment.getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showDataError(this.fragment.getActivity());
        }
    }
}
