/*
 * Exits the whole app through MyApplication.exit whenever the unsupported-Bluetooth dialog button
 * is pressed, whichever button that is.
 */
package com.obradex.htwatch.ble;

import android.content.DialogInterface;

import com.obradex.htwatch.MyApplication;

class BleDialogClickListener implements DialogInterface.OnClickListener {
    final BleHelper helper;
    BleDialogClickListener(BleHelper ble){
        this.helper=ble;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication.getInstance().exit();
    }
}
