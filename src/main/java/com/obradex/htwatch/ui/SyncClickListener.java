package com.obradex.htwatch.ui;

import android.view.View;

import com.obradex.htwatch.IdGenerator;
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
		// Ignored unless an update is flagged. latestVersion must then be set, as getHeight reads
		// it.
		if (fragment.updateAvailable)
		{
			UpdateManager updateManager = new UpdateManager(this.fragment.getActivity(), IdGenerator.nextId(),
					this.fragment.latestVersion.getHeight());
			updateManager.checkUpdate();
		}
	}

}
