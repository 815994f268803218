/*
 * Ends a calories sync as failed: stops the refresh spinner, clears the loading flag, shows a
 * failure message and schedules its dismissal two seconds later.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;

import com.obradex.htwatch.R;

class CaloriesSyncFailTask implements Runnable {

	final CaloriesActivity	activity;

	CaloriesSyncFailTask(CaloriesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			this.activity.swipeRefresh.setRefreshing(false);
			this.activity.isLoading = false;
			this.activity.dialog.showMessage(this.activity.getString(R.string.synchronous_fail));
			new Handler().postDelayed(new CaloriesSyncDismissTask(this), 2000L);
		}
		catch (Exception e)
		{
			// Any exception from these steps is printed and otherwise ignored.
			e.printStackTrace();
		}
	}
}
