/*
 * Cancel button for ApkDownloader's progress dialog: closes the dialog and sets the flag the
 * download loop checks after each chunk.
 */
package com.obradex.htwatch.ui2;

import android.content.DialogInterface;

class CancelApkDownloadListener implements DialogInterface.OnClickListener {
	private final ApkDownloader apkDownloader;

	CancelApkDownloadListener(ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.apkDownloader.cancelled = true;
	}
}
