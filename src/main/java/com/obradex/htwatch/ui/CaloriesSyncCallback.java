/*
 * Reacts to calorie data from the watch during a calories-screen sync. onCalorieGo restarts the
 * 10-second refreshRunnable timeout, so each progress event pushes it back. onCalorieValue cancels
 * it, stops the spinner, redraws the chart and total for the selected range, and shows a success
 * message only if the activity was loading.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.listener.BleDataListener;

class CaloriesSyncCallback extends BleDataListener {

	final CaloriesActivity	activity;

	CaloriesSyncCallback(CaloriesActivity a)
	{
		this.activity = a;
	}

	@Override
	public void onCalorieValue(String response)
	{
		this.activity.handler.removeCallbacksAndMessages(null);
		this.activity.swipeRefresh.setRefreshing(false);
		activity.updateChart(this.activity.selectedType);
		this.activity.updateTotal();
		if (this.activity.isLoading)
		{
			this.activity.dialog.showMessage(this.activity.getString(R.string.synchronous_success));
			new Handler().postDelayed(new CaloriesDelayedHideTask(this), 2000L);
		}
		// Cleared after the check, so a later value without a new refresh shows no message.
		this.activity.isLoading = false;
	}


	@Override
	public void onCalorieGo(String response)
	{

		this.activity.handler.removeCallbacksAndMessages(null);
		this.activity.handler.postDelayed(this.activity.refreshRunnable, 10000L);
	}
}
