/*
 * Shows a count received from the watch on the home screen's loading dialog.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.listener.BleConnectListener;

class HomeStepCallback extends BleConnectListener {

	final HomePageFragment	fragment;

	HomeStepCallback(HomePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDataReceived(String response, long connectionTime)
	{
		// The response must be a decimal integer, or parseInt throws NumberFormatException. The
		// count fills the data_alert format; for example, "12" gives 12.
		this.fragment.pendingCount = Integer.parseInt(response);
		String message = String.format(this.fragment.getResources().getString(R.string.data_alert), fragment.pendingCount);
		this.fragment.loadingDialog.showMessage(message);
	}
}
