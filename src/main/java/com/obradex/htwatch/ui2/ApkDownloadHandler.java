/*
 * Runs on the Looper of the thread that built the ApkDownloader and turns the worker's message
 * codes into UI work: 1 refreshes the progress bar, 2 passes the file path to the listener if one
 * is set, 3 closes the dialog and shows a network error toast.
 */
package com.obradex.htwatch.ui2;

import android.os.Handler;
import android.os.Message;

class ApkDownloadHandler extends Handler {
	private final ApkDownloader apkDownloader;

	ApkDownloadHandler(ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.apkDownloader.progressBar.setProgress(this.apkDownloader.progress);
			break;
		case 2:
			if (this.apkDownloader.listener != null) {
				this.apkDownloader.listener.onDownloaded(this.apkDownloader.filePath);
			}
			break;
		case 3:
			// 下载失败
			this.apkDownloader.dismissProgressDialog();
			ToastUtils.showNetError(this.apkDownloader.context);
			break;
		}
	}
}
