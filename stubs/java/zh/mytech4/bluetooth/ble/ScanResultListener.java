// Stand-in for the zh.mytech4 bluetooth library (not available): the second name the app uses
// for ScanCallback; it adds nothing.
package zh.mytech4.bluetooth.ble;

public interface ScanResultListener extends ScanCallback {
}
