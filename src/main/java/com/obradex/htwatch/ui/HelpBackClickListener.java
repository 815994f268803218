/*
 * Calls toggle on the host MainActivity when the help screen's back control is clicked; any other
 * host makes the cast fail.
 */
package com.obradex.htwatch.ui;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {

	final HelpFragment	fragment;

	HelpBackClickListener(HelpFragment helpFragment)
	{
		this.fragment = helpFragment;
	}

	@Override
	public void onClick(View v)
	{
		((MainActivity) this.fragment.getActivity()).toggle();
	}

}
