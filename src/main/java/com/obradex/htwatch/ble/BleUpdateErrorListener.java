package com.obradex.htwatch.ble;

import com.a.a.ac;
import com.a.a.w;

class BleUpdateErrorListener implements w {
    final BleHelper   helper;
    BleUpdateErrorListener(BleHelper ble){
        this.helper=ble;
    }
    @Override
    public void a(ac error) {
        System.out.println("网络连接失败!");
    }
}
