package com.obradex.htwatch.ui;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

class CancelNotificationTask implements Runnable {

	final VersionFragment	fragment;

	CancelNotificationTask(VersionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// Reports success, then cancels the DFU notification, the same id StopUpdateTask and
		// ClearNotificationTask cancel.
		this.fragment.onDfuSuccess();
		NotificationManager manager = (NotificationManager) this.fragment.getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancel(DfuBaseService.NOTIFICATION_ID);
	}

}
