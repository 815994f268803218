/*
 * Turns a tap on the number's TextView into a dial intent, using the view's text as the tel: URI.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the consultation number shown on the about page.
 */
class ConsultationClickListener implements View.OnClickListener {

	final AboutFragment fragment;

	ConsultationClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in. v must be a TextView, or
		// the cast throws ClassCastException.
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) v).getText())));
	}
}
