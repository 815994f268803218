/*
 * Continues from the pre-scan screen to the main screen by calling the activity's goToMain on
 * click.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class ScanStartClickListener implements View.OnClickListener {

	final BeforeScanActivity activity;

	ScanStartClickListener(BeforeScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.goToMain();
	}

}
