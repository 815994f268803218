/*
 * Moves from the pre-scan screen to FirstScanActivity with a plain intent carrying no extras. The
 * pre-scan activity is not finished, so it stays beneath.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

import com.obradex.htwatch.ui.setting.FirstScanActivity;

class OpenFirstScanListener implements View.OnClickListener {

	final BeforeScanActivity activity;

	OpenFirstScanListener(BeforeScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Builds the intent from the activity, then starts FirstScanActivity.
		Intent intent = new Intent(this.activity, FirstScanActivity.class);
		activity.startActivity(intent);
	}

}
