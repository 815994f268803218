/*
 * Dismisses the calories dialog two seconds after CaloriesSyncFailTask shows its failure message.
 */
package com.obradex.htwatch.ui;

class CaloriesSyncDismissTask implements Runnable {

	final CaloriesSyncFailTask	task;

	CaloriesSyncDismissTask(CaloriesSyncFailTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		this.task.activity.dialog.dismiss();
	}
}
