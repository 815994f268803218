/*
 * Dialog click handler that cancels its dialog whichever button was pressed.
 */
package com.obradex.htwatch.dfu;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UploadCancelFragment fragment;

	CancelClickListener(final UploadCancelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// cancel() rather than dismiss(), so any cancel listener set on the dialog also runs.
		dialog.cancel();
	}

}
