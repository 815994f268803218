package com.obradex.htwatch.ui;

import android.app.NotificationManager;
import android.content.Context;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.ble.event.BleEventRegistry;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Tears down an aborted update: clears the updating flag, closes the dialog, unregisters the BLE
 * listener, stops DFU and cancels the DFU notification.
 */
class StopUpdateTask implements Runnable {

	final VersionFragment	fragment;

	StopUpdateTask(VersionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		MyApplication.getInstance().setDfuMode(false);
		if (this.fragment.dfuDialog.isShowing()) this.fragment.dfuDialog.dismiss();
		BleEventRegistry.getInstance().unregister(this.fragment.bleListener);
		this.fragment.onDfuAborted();

		// Skipped while no DFU service intent is set.
		if (this.fragment.dfuServiceIntent != null) this.fragment.getActivity().stopService(
				this.fragment.dfuServiceIntent);

		NotificationManager manager = (NotificationManager) this.fragment.getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancel(DfuBaseService.NOTIFICATION_ID);
	}

}
