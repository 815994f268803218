/*
 * Receives the saved file path once ApkDownloader's download completes.
 */
package com.obradex.htwatch.ui2;

public interface DownloadListener {

	/**
	 * 下载完成
	 * @param file
	 */
	void onDownloaded(String file);
}
