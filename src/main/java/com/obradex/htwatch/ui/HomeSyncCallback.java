/*
 * Ends or extends a home-screen sync as calorie data arrives. onCalorieGo re-arms the 10-second
 * pollRunnable, so the wait restarts with each progress event. onCalorieValue cancels it,
 * refreshes the calorie text, stops the spinner, and shows a success message only when syncReady
 * is set.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.listener.BleDataListener;

class HomeSyncCallback extends BleDataListener {

	final HomePageFragment	fragment;

	HomeSyncCallback(HomePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCalorieValue(String response)
	{
		this.fragment.handler.removeCallbacksAndMessages(null);
		this.fragment.updateCalorieText();
		this.fragment.swipeRefresh.setRefreshing(false);
		if (this.fragment.syncReady)
		{
			this.fragment.loadingDialog.showMessage(this.fragment.getString(R.string.synchronous_success));
			new Handler().postDelayed(new HomeSyncRetryTask(this), 2000L);
		}

		// Reset after the check, so only the first value of a sync shows the message.
		this.fragment.syncReady = false;
	}

	@Override
	public void onCalorieGo(String response)
	{

		this.fragment.handler.removeCallbacksAndMessages(null);
		this.fragment.handler.postDelayed(this.fragment.pollRunnable, 10000L);
	}
}
