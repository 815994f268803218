/*
 * Opens GuideActivity from the pre-scan screen, passing the boolean extra "paring" as true. The
 * pre-scan activity keeps running.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

class OpenGuideListener implements View.OnClickListener {
	final BeforeScanActivity activity;

	OpenGuideListener(BeforeScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		Intent intent = new Intent(this.activity, GuideActivity.class);
		intent.putExtra("paring", true);
		activity.startActivity(intent);
	}
}
