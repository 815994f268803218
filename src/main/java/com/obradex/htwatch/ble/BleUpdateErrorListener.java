/*
 * Handles a failed hardware-version binding request by printing a network-failure message; neither
 * the error nor the helper is used further.
 */
package com.obradex.htwatch.ble;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BleUpdateErrorListener implements Response.ErrorListener {
    final BleHelper   helper;
    BleUpdateErrorListener(BleHelper ble){
        this.helper=ble;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("网络连接失败!");
    }
}
