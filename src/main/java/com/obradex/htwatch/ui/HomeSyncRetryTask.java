/*
 * Dismisses the home loading dialog two seconds after HomeSyncCallback shows its success message.
 */
package com.obradex.htwatch.ui;

class HomeSyncRetryTask implements Runnable {

	final HomeSyncCallback	task;

	HomeSyncRetryTask(HomeSyncCallback task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		this.task.fragment.loadingDialog.dismiss();
	}
}
