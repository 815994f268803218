/*
 * Calls toggle on the host MainActivity when clicked on the version screen; the fragment's host
 * must be a MainActivity.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class MainNavClickListener implements View.OnClickListener {

	final VersionFragment	fragment;

	MainNavClickListener(VersionFragment versionFragment)
	{
		this.fragment = versionFragment;
	}

	@Override
	public void onClick(View v)
	{
		((MainActivity) this.fragment.getActivity()).toggle();
	}

}
