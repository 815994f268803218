// Stand-in for the zh.mytech4 bluetooth library (not available): the BLE core that ScanController
// is given. It is empty here: start() and stop() do nothing, because the app does its own GATT
// work and ScanController talks to the platform adapter directly.
package zh.mytech4.bluetooth.ble;

import android.content.Context;

public class BleCore {

    public BleCore(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
