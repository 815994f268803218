/*
 * Per-user boolean settings: each user name selects its own private SharedPreferences file, and
 * every write is committed synchronously before putBoolean returns.
 */
package com.obradex.htwatch.ui2;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private SharedPreferences prefs;

	public PreferenceStore(Context context, String userName) {
		prefs = context.getSharedPreferences(userName, Context.MODE_PRIVATE);
	}

	public void putBoolean(String name, boolean value) {
		prefs.edit().putBoolean(name, value).commit();

	}
	
	public boolean getBoolean(String name,boolean defaultValue){
		return prefs.getBoolean(name, defaultValue);
	}

}
