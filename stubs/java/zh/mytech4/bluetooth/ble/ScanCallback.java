// Stand-in for the zh.mytech4 bluetooth library (not available): the events of a timed LE scan
// run by ScanController, all delivered on the main thread.
package zh.mytech4.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

public interface ScanCallback {

    void onScanStart();

    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanFinish();
}
