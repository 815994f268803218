/*
 * First-run pairing screen that registers a BLE callback and restarts scanning as soon as it is
 * created. FirstScanBleCallback then drives the UI from scan start through matching, connection
 * and service discovery, where the device is stored as the bound device. The package-private
 * fields are state shared with that callback and with the click listeners. Once a device is bound,
 * the scan button opens MainActivity in a fresh task. The back key is swallowed, so this screen
 * cannot be left that way.
 */
package com.obradex.htwatch.ui.setting;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.event.BleEventRegistry;
import com.obradex.htwatch.ble.callback.BleScanCallback;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.base.BaseActivity;
import com.obradex.htwatch.view.TopNormalBar;

public class FirstScanActivity extends BaseActivity {
    /**
     * Package-private so FirstScanBleCallback and the click listeners can update these views
     * directly.
     */
    TextView scanStatus;
    TextView scanStatusTitle;
    Button scanButton;
    private Button cancelButton;
    TextView scanSearchText;
    private ImageView scanRoundImage;
    /**
     * Set by the callback when a matching device is seen, and cleared on scan start or cancel.
     * Whether it is set decides if a scan stop leads to a connect attempt or to the not-found
     * state.
     */
    DeviceBinding foundDevice;
    private BleScanCallback bleCallback;
    TopNormalBar titleBar;
    /**
     * Built in the constructor so that the same instance is registered in initViews and
     * unregistered in onDestroy.
     */
    public FirstScanActivity() {
        bleCallback = new FirstScanBleCallback(this);
    }
    
    /**
     * Maps a BluetoothProfile connection state to display text. Any other value, for example -1,
     * falls to the default and shows the disconnected text.
     */
    String stateToText(int state) {
        String status = "";
        switch (state) {
        case BluetoothProfile.STATE_DISCONNECTED:
            status = getResources().getString(R.string.disconnected);
            break;

        case BluetoothProfile.STATE_DISCONNECTING:
            status = getResources().getString(R.string.disconnecting);
            break;
        case BluetoothProfile.STATE_CONNECTED:
            status = getResources().getString(R.string.connected);
            break;

        case BluetoothProfile.STATE_CONNECTING:
            status = getResources().getString(R.string.connecting);
            break;
        default:
            status = getResources().getString(R.string.disconnected);
            break;
        }
        return status;
    }

    private void initViews() {
        initTitleBar();
        scanStatus = (TextView)findViewById(R.id.scan_status_tv);
        scanStatusTitle = (TextView)findViewById(R.id.scan_status_title_tv);
        scanButton = (Button)findViewById(R.id.scan_btn);
        cancelButton = (Button)findViewById(R.id.cancel_btn);
        scanRoundImage = (ImageView)findViewById(R.id.scan_round_image);
        Button pairingGuide = (Button)findViewById(R.id.pairing_guide_btn);
        scanSearchText = (TextView)findViewById(R.id.scan_search_tv);
        scanButton.setOnClickListener(new FirstScanStartListener(this));
        cancelButton.setOnClickListener(new FirstScanCancelListener(this));
        pairingGuide.setOnClickListener(new FirstScanGuideListener(this));
        scanSearchText.setText(R.string.scan_searching);
        // The callback is registered before the scan is restarted, so it is in place when the new
        // scan starts. Stopping first replaces any scan that is already running with a fresh one,
        // whose start event resets foundDevice.
        BleEventRegistry.getInstance().register(bleCallback);
        // start scanning
        BleHelper.getInstance().stopScanning();
        BleHelper.getInstance().startScanning();
    }

    /**
     * Switches between idle (scan button shown) and scanning (cancel button shown, ring image
     * rotating). A new animation is loaded on each call with true.
     */
    void setScanning(boolean scanning) {
        scanButton.setVisibility(scanning ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(scanning ? View.VISIBLE : View.GONE);
        if (scanning) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
            scanRoundImage.startAnimation(rotateAnimation);
        } else {
            scanRoundImage.clearAnimation();
        }
    }
    private void initTitleBar() {
        titleBar = (TopNormalBar)findViewById(R.id.top_title_bar);
        titleBar.setTitle(getString(R.string.scan_title));
    }

    /**
     * NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
     * MainActivity becomes the task root. finish then ends this screen explicitly.
     */
    final void openMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_scan);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleHelper.getInstance().setVersionListener(null);
        BleEventRegistry.getInstance().unregister(bleCallback);
        // Without a bound device the BLE link is dropped entirely. With one, only scanning stops,
        // so the paired connection stays up.
        if (MyApplication.getInstance().getBoundDevice() == null) {
            BleHelper.getInstance().disconnect();
        } else {
            BleHelper.getInstance().stopScanning();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
