/*
 * Forwards the DFU library's progress and error broadcasts to VersionFragment.updateDfuState. An
 * error also schedules ClearNotificationTask 200 ms later.
 */
package com.obradex.htwatch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Passes the DFU library's progress and error broadcasts to the version page.
 */
class DfuReceiver extends BroadcastReceiver {

	final VersionFragment fragment;

	DfuReceiver(VersionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DfuBaseService.BROADCAST_PROGRESS.equals(intent.getAction())) {
			// EXTRA_DATA holds the progress value here. Missing extras read as 0, and false marks
			// a normal update.
			fragment.updateDfuState(intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0),
					intent.getIntExtra(DfuBaseService.EXTRA_PART_CURRENT, 0),
					intent.getIntExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 0), false);
		} else if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
			// On error, EXTRA_DATA holds the error code, the part numbers are 0 and true marks the
			// error.
			fragment.updateDfuState(intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0), 0, 0, true);
			// new Handler() binds to the looper of the thread running onReceive.
			new Handler().postDelayed(new ClearNotificationTask(this), 200);
		}
	}
}
