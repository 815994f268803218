/*
 * Passes the cancellation of a dialog on the version screen to the host's request queue. The
 * fragment's activity must be a MainActivity, or the cast fails.
 */
package com.obradex.htwatch.ui;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnCancelListener {

	final VersionFragment	fragment;

	CancelUpdateListener(VersionFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Cancelling the dialog cancels the "getUpdateNewDym" request.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		((MainActivity) this.fragment.getActivity()).cancelRequests("getUpdateNewDym");
	}

}
