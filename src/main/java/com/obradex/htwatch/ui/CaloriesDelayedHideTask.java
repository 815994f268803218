/*
 * Dismisses the calories dialog through the held sync callback; it runs two seconds after a
 * success message.
 */
package com.obradex.htwatch.ui;

class CaloriesDelayedHideTask implements Runnable {

	final CaloriesSyncCallback	task;

	CaloriesDelayedHideTask(CaloriesSyncCallback task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		this.task.activity.dialog.dismiss();
	}
}
