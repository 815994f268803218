package com.obradex.htwatch.ui;

import android.app.NotificationManager;
import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;

class ClearNotificationTask implements Runnable {

	final DfuReceiver	holder;

	ClearNotificationTask(DfuReceiver holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		// Cancels the DFU notification through the callback's fragment, matching the other cancel
		// tasks.
		NotificationManager manager = (NotificationManager) this.holder.fragment.getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancel(DfuBaseService.NOTIFICATION_ID);
	}

}
