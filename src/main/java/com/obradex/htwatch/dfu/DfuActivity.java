/*
 * Target activity for the firmware update notification; it finishes during onCreate, so opening it
 * shows no screen.
 */
package com.obradex.htwatch.dfu;

import android.app.Activity;
import android.os.Bundle;

public class DfuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTaskRoot();
        finish();
    }

}
