package com.obradex.htwatch.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备状态返回值处理
 *
 * @see {@link MainActivity}
 */
class DeviceStatusListener implements com.a.a.x {
    final MainActivity owner;

    DeviceStatusListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object o) {
        handleStatus((JSONObject) o);
    }

    public void handleStatus(JSONObject response) {
        if (response != null) {
            try {
                int status = response.getInt("status");
                System.out.println("device-status:" + status);
                if (status == 2) {
                    owner.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
