/*
 * Receives the hardware version read from the watch. It stores the value in the saved user profile
 * and the fragment field, shows it on the current-version label and calls bindHardwareVersion. It
 * then checks for a firmware update.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.listener.BleListener2;
import com.obradex.htwatch.model.UserProfile;

class VersionReadCallback extends BleListener2 {

	final VersionFragment	fragment;

	VersionReadCallback(VersionFragment versionFragment)
	{
		this.fragment = versionFragment;
	}

	@Override
	public void onResponse(String hw)
	{
		super.onResponse(hw);
		// A null value skips storing and binding, but checkFirmwareUpdate still runs below.
		if (hw != null)
		{
			UserProfile profile = MyApplication.getInstance().getUserProfile();
			if (profile != null)
			{
				profile.setHardwareNum(hw);
				// Written back through setUserProfile, so the application instance holds the
				// updated hardware number.
				MyApplication.getInstance().setUserProfile(profile);
			}
			this.fragment.hardwareNum = hw;
			this.fragment.currentHardwareText.setText(String.valueOf(this.fragment.getString(R.string.version_current))
					+ this.fragment.hardwareNum);

			this.fragment.bindHardwareVersion();
		}
		this.fragment.checkFirmwareUpdate();
	}

}
