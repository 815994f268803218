/*
 * Receives the JSON reply to the hardware-version binding request and prints success when its
 * status field is 1, failure otherwise.
 */
package com.obradex.htwatch.ble;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class BleVersionBindListener implements Response.Listener<JSONObject> {
    final BleHelper   helper;
    BleVersionBindListener(BleHelper ble){this.helper=ble;}
    @Override
    public void onResponse(JSONObject object) {
        onVersionBound(object);
    }

    public void onVersionBound(JSONObject object) {
        if (object != null) {
            try {
                // A reply without an integer status throws JSONException, which is only printed; a
                // null reply is ignored.
                if (object.getInt("status") == 1) {
                    System.out.println("版本绑定成功!");
                } else {
                    System.out.println("版本绑定失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
