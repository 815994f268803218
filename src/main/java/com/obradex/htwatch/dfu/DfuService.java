/*
 * Firmware update service on the Nordic DFU library's base service; a tap on its notification
 * opens DfuActivity, and its destruction is printed to standard output.
 */
package com.obradex.htwatch.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return DfuActivity.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("DfuService  ----onDestroy()");
	}
}
