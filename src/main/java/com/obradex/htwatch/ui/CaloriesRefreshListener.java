/*
 * Starts a data sync with the watch when the calories screen is pulled to refresh. The send result
 * becomes the activity's loading flag: on failure the spinner stops at once, otherwise a 10-second
 * timeout is armed.
 */
package com.obradex.htwatch.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obradex.htwatch.ble.BleCommandBuilder;
import com.obradex.htwatch.ble.BleConstants;
import com.obradex.htwatch.ble.BleHelper;

class CaloriesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final CaloriesActivity	activity;

	CaloriesRefreshListener(CaloriesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		byte[] command = new BleCommandBuilder().syncDataCommand();
		this.activity.isLoading = BleHelper.getInstance().sendCommand(command, BleConstants.serviceFfb0Uuid,
				BleConstants.charFfb1Uuid, true);
		if (!this.activity.isLoading) this.activity.swipeRefresh.setRefreshing(false);
		else
		{
			// Clears earlier posts so only one pending refreshRunnable exists;
			// CaloriesSyncCallback cancels or re-arms it as data arrives.
			this.activity.handler.removeCallbacksAndMessages(null);
			this.activity.handler.postDelayed(this.activity.refreshRunnable, 10000L);
		}
	}
}
