package com.obradex.htwatch.ui;

import android.app.NotificationManager;
import android.content.Context;

class ClearNotificationTask implements Runnable {

	final DfuReceiver	holder;

	ClearNotificationTask(DfuReceiver holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		// Cancels notification 283 through the callback's fragment, matching the other cancel
		// tasks.
		NotificationManager manager = (NotificationManager) this.holder.fragment.getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancel(283);
	}

}
