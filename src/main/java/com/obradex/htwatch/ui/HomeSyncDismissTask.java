/*
 * Dismisses the home loading dialog two seconds after HomeSyncFailTask shows its failure message.
 */
package com.obradex.htwatch.ui;

class HomeSyncDismissTask implements Runnable {

	final HomeSyncFailTask	task;

	HomeSyncDismissTask(HomeSyncFailTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		this.task.fragment.loadingDialog.dismiss();
	}
}
