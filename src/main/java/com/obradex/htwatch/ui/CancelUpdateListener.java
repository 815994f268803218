package com.obradex.htwatch.ui;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnCancelListener {

	final VersionFragment	fragment;

	CancelUpdateListener(VersionFragment fragment2)
	{
		this.fragment = fragment2;
	}

	/**
	 * Cancelling the dialog cancels the "getUpdateNewDym" request.
	 */
	@Override
	public void onCancel(DialogInterface arg0)
	{
		((MainActivity) this.fragment.getActivity()).cancelRequests("getUpdateNewDym");
	}

}
