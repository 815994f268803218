/*
 * Closes the alert dialog passed at construction when its view is clicked, and does nothing else.
 */
package com.obradex.htwatch.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final VersionFragment	fragment;

	private final AlertDialog dialog;

	DismissDialogClickListener(VersionFragment fragment, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		this.dialog.dismiss();
	}
}
