/*
 * Moves from firmware download to flashing once the file has arrived. It toasts completion and
 * stores the path on the fragment. It closes the download progress if a downloader exists, then
 * prepares and shows the DFU dialog and starts DFU mode.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ui2.DownloadListener;
import com.obradex.htwatch.ui2.ToastUtils;

class DfuCompleteCallback implements DownloadListener {

	final VersionFragment	fragment;

	DfuCompleteCallback(VersionFragment versionFragment)
	{
		this.fragment = versionFragment;
	}

	@Override
	public void onDownloaded(String filepath)
	{
		ToastUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.dfu_complate));
		this.fragment.firmwarePath = filepath;
		if (this.fragment.hexDownloader != null)
		{
			this.fragment.hexDownloader.dismissProgressDialog();
		}
		this.fragment.prepareDfuDialog();
		this.fragment.dfuDialog.show();
		this.fragment.startDfuMode();
	}

}
