package com.obradex.htwatch.ui;

import android.view.View;

import com.obradex.htwatch.AppPaths;
import com.obradex.htwatch.ui2.UpdateManager;

class SyncClickListener implements View.OnClickListener {

	final VersionFragment	fragment;

	SyncClickListener(VersionFragment versionFragment)
	{
		this.fragment = versionFragment;
	}

	@Override
	public void onClick(View v)
	{
		// Ignored unless an update is flagged. latestVersion must then be set, as getAppUrl reads
		// it.
		if (fragment.updateAvailable)
		{
			UpdateManager updateManager = new UpdateManager(this.fragment.getActivity(), AppPaths.getDownloadDir(),
					this.fragment.latestVersion.getAppUrl());
			updateManager.checkUpdate();
		}
	}

}
