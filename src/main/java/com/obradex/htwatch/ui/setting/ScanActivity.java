/*
 * Pairing screen that starts scanning when created and matches either a specific address from the
 * "ht_watch" extra or, failing that, a device name. ScanBleCallback connects to the match, binds
 * it once services are discovered, and then closes this screen. Fields shared with that callback
 * and the click listeners are package-private.
 */
package com.obradex.htwatch.ui.setting;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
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
import com.obradex.htwatch.ui.base.BaseActivity;
import com.obradex.htwatch.view.TopNormalBar;

public class ScanActivity extends BaseActivity {
    TextView scanStatus;
    private Button scanButton;
    private Button cancelButton;
    TextView scanSearchText;
    private ImageView scanRoundImage;
    DeviceBinding foundDevice;
    private BleScanCallback bleCallback;
    private TopNormalBar titleBar;
    private Animation rotateAnimation;
    /**
     * Address read from the "ht_watch" intent extra. When it is null or empty, devices are matched
     * by name instead.
     */
    String targetAddress;
    public ScanActivity() {
        // The same callback instance is registered in initViews and unregistered in onDestroy.
        bleCallback = new ScanBleCallback(this);
    }
    
    /**
     * Same mapping as in FirstScanActivity: any unknown state shows the disconnected text.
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
        scanStatus = (TextView)findViewById(R.id.scan_status_tv);
        scanButton = (Button)findViewById(R.id.scan_btn);
        cancelButton = (Button)findViewById(R.id.cancel_btn);
        Button getGuide = (Button)findViewById(R.id.pairing_guide_btn);
        scanRoundImage = (ImageView)findViewById(R.id.scan_round_image);
        scanSearchText = (TextView)findViewById(R.id.scan_search_tv);
        scanButton.setOnClickListener(new ScanStartListener(this));
        cancelButton.setOnClickListener(new ScanCancelListener(this));
        getGuide.setOnClickListener(new ScanGuideListener(this));
        // Registration comes before the stop-then-start restart, so the callback sees the new
        // scan's start event.
        BleEventRegistry.getInstance().register(bleCallback);
        // start scanning
        BleHelper.getInstance().stopScanning();
        BleHelper.getInstance().startScanning();
    }

    void setScanning(boolean scanning) {
        scanButton.setVisibility(scanning ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(scanning ? View.VISIBLE : View.GONE);
        // Loaded once and reused for every later scan, unlike FirstScanActivity, which loads it on
        // each call.
        if(rotateAnimation == null){
            rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        }
        if (scanning) {
            scanRoundImage.startAnimation(rotateAnimation);
        } else {
            scanRoundImage.clearAnimation();
        }
    }
    private void initTitleBar() {
        titleBar = (TopNormalBar)findViewById(R.id.top_title_bar);
        titleBar.setTitle(getString(R.string.scan_title));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves targetAddress null, which falls back to matching by name.
        if(getIntent() != null){
            this.targetAddress = getIntent().getStringExtra("ht_watch");
        }
        setContentView(R.layout.activity_scan);
        // Must follow setContentView, because the title bar is found by id in the inflated layout.
        initTitleBar();
        initViews();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BleEventRegistry.getInstance().unregister(bleCallback);
        // Disconnects only when no device is bound; scanning is stopped in every case.
        if (MyApplication.getInstance().getBoundDevice() == null) {
            BleHelper.getInstance().disconnect();
        }
        BleHelper.getInstance().stopScanning();
    }

}
