/*
 * Closes the calories screen when its back control is clicked, by finishing the activity it holds.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class CaloriesBackClickListener implements View.OnClickListener {

	final CaloriesActivity	activity;

	CaloriesBackClickListener(CaloriesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.finish();
	}
}
