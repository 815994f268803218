/*
 * Handles the JSON reply of a device-status request for MainActivity. It reads the integer status
 * field and closes the owning activity when the value is 2. A null reply is ignored, and a missing
 * or non-integer field is only logged.
 */
package com.obradex.htwatch.ui;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备状态返回值处理
 *
 * @see {@link MainActivity}
 */
class DeviceStatusListener implements Response.Listener<JSONObject> {
    final MainActivity owner;

    DeviceStatusListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject o) {
        handleStatus(o);
    }

    public void handleStatus(JSONObject response) {
        if (response != null) {
            try {
                int status = response.getInt("status");
                System.out.println("device-status:" + status);
                // Any other status value leaves the activity open.
                if (status == 2) {
                    owner.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
