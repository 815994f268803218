/*
 * Connects the binding of BluetoothLeService to BleHelper. When the bind completes it stores the
 * service taken from the LocalBinder and, if a device is already bound, runs reconnect. If the
 * service is lost it clears the field, so BleHelper calls become no-ops.
 */
package com.obradex.htwatch.ble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obradex.htwatch.MyApplication;

class BleServiceConnection implements ServiceConnection {
    final BleHelper  helper;
    BleServiceConnection(BleHelper ble){
        this.helper=ble;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.helper.service = ((LocalBinder) service).getService();
        // The home page's reconnect at start comes before the service is bound.
        if (MyApplication.getInstance().getBoundDevice() != null) {
            this.helper.reconnect();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.helper.service = null;
    }
}
