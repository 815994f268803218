/*
 * Holds the home fragment for a BLE state listener and overrides none of its callbacks.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.ble.listener.BleStateListener;

class HomeDataCallback extends BleStateListener {

	final HomePageFragment	fragment;

	HomeDataCallback(HomePageFragment fragment)
	{
		this.fragment = fragment;
	}
}
