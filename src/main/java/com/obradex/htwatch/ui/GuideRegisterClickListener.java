/*
 * Starts the registration screen from the guide. The guide activity is not finished here and keeps
 * running beneath.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.view.View;

class GuideRegisterClickListener implements View.OnClickListener {

	final GuideActivity	activity;

	GuideRegisterClickListener(GuideActivity guideActivity)
	{
		this.activity = guideActivity;
	}

	@Override
	public void onClick(View v)
	{
		// Opens RegisterActivity, built from the activity.
		this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
	}

}
