package com.obradex.htwatch.ble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BleServiceConnection implements ServiceConnection {
    final BleHelper  helper;
    BleServiceConnection(BleHelper ble){
        this.helper=ble;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.helper.service = ((LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.helper.service = null;
    }
}
