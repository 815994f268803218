/*
 * Click handler on the guide screen that starts the login screen. It does not finish the guide
 * activity, which keeps running beneath.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

class GuideLoginClickListener implements View.OnClickListener {

	final GuideActivity	activity;

	GuideLoginClickListener(GuideActivity guideActivity)
	{
		this.activity = guideActivity;
	}

	@Override
	public void onClick(View v)
	{
		// Opens LoginActivity, built from the activity.
		this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
	}

}
