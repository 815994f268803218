/*
 * Volley error listener for the version screen. On any request error it dismisses the progress
 * dialog passed at construction, through ProgressDialogs. It then shows the network-error toast on
 * the fragment's activity.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.ToastUtils;

class ProgressErrorCallback implements Response.ErrorListener {

	final VersionFragment	fragment;

	private final ProgressDialog progressDialog;

	ProgressErrorCallback(VersionFragment fragment, ProgressDialog progressDialog)
	{
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		ProgressDialogs.dismissDialog(this.progressDialog);
		ToastUtils.showNetError(this.fragment.getActivity());
	}

}
