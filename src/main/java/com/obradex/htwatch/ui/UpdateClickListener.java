package com.obradex.htwatch.ui;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

	final VersionFragment	fragment;

	UpdateClickListener(VersionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Offers the firmware update, with its note, only while progress is hidden and a latest
		// version is known.
		if (fragment.progressHidden && fragment.latestVersion != null) this.fragment.showVersionInfoDialog(this
				.fragment.latestVersion.getNote());
	}

}
