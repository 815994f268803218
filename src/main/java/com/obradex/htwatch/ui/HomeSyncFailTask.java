/*
 * Ends a home-screen sync as failed. It stops the spinner and, only if syncReady was set, shows a
 * failure message that is dismissed two seconds later.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;

import com.obradex.htwatch.R;

class HomeSyncFailTask implements Runnable {

	final HomePageFragment	fragment;

	HomeSyncFailTask(HomePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			this.fragment.swipeRefresh.setRefreshing(false);
			if (this.fragment.syncReady)
			{
				this.fragment.loadingDialog.showMessage(this.fragment.getString(R.string.synchronous_fail));
				new Handler().postDelayed(new HomeSyncDismissTask(this), 2000L);
			}
			// Cleared on every run, so a later calorie value or timeout shows no message.
			this.fragment.syncReady = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
