/*
 * Shows the screen before a device scan, with scan and pairing-guide buttons and a "skip" text in
 * the top bar, each handled by a listener class given this activity. onCreate initialises the BLE
 * helper after the views are wired, and onResume asks it to request enabling on every return to
 * the screen. The back key is swallowed, so the screen can only be left through those controls.
 * goToMain opens MainActivity as a fresh task.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ui.base.BaseActivity;
import com.obradex.htwatch.view.TopNormalBar;

/**
 * 搜索前界面
 */
public class BeforeScanActivity extends BaseActivity{
	private Button scanButton;
	private Button pairingGuideButton;
	
	private TopNormalBar topBar;
	
	private void initViews() {
		initTopBar();
		scanButton = (Button) this.findViewById(R.id.scan_btn);
		pairingGuideButton = (Button) this.findViewById(R.id.pairing_guide_btn);
		
		scanButton.setOnClickListener(new OpenFirstScanListener(this));
		pairingGuideButton.setOnClickListener(new OpenGuideListener(this));
	}

	private void initTopBar() {
		topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
		topBar.setTitle(getString(R.string.before_scan_title));
		// The left button is hidden, so the top bar offers no back action, matching the swallowed
		// back key below.
		topBar.setLeftVisibility(View.GONE);
		topBar.setRightText(View.VISIBLE, R.string.skip, new ScanStartClickListener(this));
	}
	
	final void goToMain() {
        Intent mintent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // pressing back in MainActivity cannot return to this screen.
        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mintent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_scan);
		initViews();
		
		BleHelper.getInstance().init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
				// Returning true consumes the key, so the default back handling never closes this
				// activity; other keys fall through to the superclass.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume rather than once in onCreate, so coming back to this screen
        // repeats the request.
        BleHelper.getInstance().requestEnable(this);
    }
}
