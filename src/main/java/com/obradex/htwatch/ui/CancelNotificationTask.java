package com.obradex.htwatch.ui;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationTask implements Runnable {

	final VersionFragment	fragment;

	CancelNotificationTask(VersionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// Reports success, then cancels notification 283, the same id StopUpdateTask and
		// ClearNotificationTask cancel.
		this.fragment.onDfuSuccess();
		NotificationManager manager = (NotificationManager) this.fragment.getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancel(283);
	}

}
