/*
 * Confirms a firmware update: closes the alert dialog it was given, then starts the hex download
 * on the fragment.
 */
package com.obradex.htwatch.ui;

import android.app.AlertDialog;
import android.view.View;

class VersionConfirmClickListener implements View.OnClickListener {

	final VersionFragment	fragment;

	private final AlertDialog dialog;

	VersionConfirmClickListener(VersionFragment fragment, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		this.dialog.dismiss();
		this.fragment.startHexDownload();
	}
}
