/*
 * Home screen showing today's calorie total, with pull-to-refresh and shortcuts on the level and
 * calorie areas. onCreate reconnects to the bound device when needed and registers two BLE
 * listeners; once initData gets savedAvailable true, setupViews builds the top bar and content and
 * starts a sync. startSync sends calorie and step requests and, if both were sent, arms
 * pollRunnable to run after ten seconds, and onResume repeats it while sync is enabled. onDestroy
 * removes or nulls every listener set here and drops pending handler work.
 */
package com.obradex.htwatch.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleCommandBuilder;
import com.obradex.htwatch.ble.BleConstants;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.listener.BleConnectListener;
import com.obradex.htwatch.ble.listener.BleDataListener;
import com.obradex.htwatch.ble.listener.BleStateListener;
import com.obradex.htwatch.db.dao.ActivityRecordDao;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.ResponseData;
import com.obradex.htwatch.ui.base.EasyFragment;
import com.obradex.htwatch.ui2.CommonUtils;
import com.obradex.htwatch.ui2.LoadingDialog;
import com.obradex.htwatch.view.TopNormalBar;

import java.util.ArrayList;

/**
 * 主界面
 */
public class HomePageFragment extends EasyFragment {
	
	private TopNormalBar topBar;
	TextView levelText = null;
	private TextView calorieText = null;
	
	LoadingDialog loadingDialog;
	
	SwipeRefreshLayout swipeRefresh = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_page;
	}

	@Override
	protected void initData(Bundle savedInstanceState, boolean savedAvailable) {
		if (savedAvailable) {
			setupViews();
		}
	}

	//四舍五入取整
	private int toRoundedInt(float rawValue) {
		// Adds 0.5 away from zero, then truncates with the int cast: 1.5 gives (15+5)/10 = 2,
		// 1.499 gives 1.999 → 1.
		if (rawValue > 0) {
			return (int) ((rawValue * 10 + 5) / 10);
		} else if (rawValue < 0) {
			return (int) ((rawValue * 10 - 5) / 10);
		}
		
		return 0;
	}
	
	private void setupViews() {
		initTopBar();
		initContent();
		startSync();
	}

	private void initContent() {
		levelText = (TextView) findViewById(R.id.home_level_text);
		calorieText = (TextView) findViewById(R.id.home_calorie_text);
		
		RelativeLayout levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
		RelativeLayout calorieLayout = (RelativeLayout) findViewById(R.id.calorie_layout);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
		
		loadingDialog = LoadingDialog.getInstance();
		// The loading dialog is a shared instance, created here against this fragment's host
		// activity.
		loadingDialog.createDialog(getActivity(), R.style.asny_dialog, false);
		
		swipeRefresh.setColorScheme(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
		swipeRefresh.setOnRefreshListener(new HomePageRefreshListener(this));
		
		levelLayout.setOnClickListener(new HomeShortcutClickListener(this));
		calorieLayout.setOnClickListener(new HomeShortcutClickListener(this));
		
		// Both listeners are set on BleHelper rather than added, and onDestroy sets them back to
		// null.
		BleHelper.getInstance().setRayListener(new HomePageSyncCallback(this));
		BleHelper.getInstance().setConnectionListener(bleStateListener);
	}

	private void initTopBar() {
		topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
		topBar.setTitle(getString(R.string.home));	
		topBar.setLeftButton(View.VISIBLE, R.drawable.title_more, new MainMenuClickListener(this));
		topBar.setRightButton(View.VISIBLE, R.drawable.title_set, new SettingClickListener(this));
	}
	
	final boolean sendSyncCommands() {
		// Both requests go to the same service and characteristic; both are sent even when the
		// first fails, because each result is stored before the && is evaluated.
		boolean sentCal = BleHelper.getInstance().sendCommand(new BleCommandBuilder().buildCalorieRequest(), BleConstants.serviceFfc0Uuid, BleConstants.charFfc1Uuid, true);
		
        boolean sentWalk = BleHelper.getInstance().sendCommand(new BleCommandBuilder().buildStepRequest(), BleConstants.serviceFfc0Uuid, BleConstants.charFfc1Uuid, true);
        return sentCal && sentWalk;
    }

    /**
     * Sums calorie numbers of records from 06:00 to one second before 22:00 today, the same window
     * as the day chart in CaloriesActivity.
     */
    final void updateCalorieText() {
        String todayStr = CommonUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        long startTime = CommonUtils.parseDate(todayStr + "06", "yyyyMMddHH");
        long endTime = CommonUtils.parseDate(todayStr + "22", "yyyyMMddHH");

        ArrayList<ResponseData> list = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile().getUserName(), String.valueOf(startTime / 1000), String.valueOf(endTime / 1000 - 1));
        float total = 0;
        for (ResponseData data : list) {
            total += data.getCalorieNum();
        }
        float totalDemo = total / 1000f;
        // Below 1000 the raw total is shown, otherwise rounded thousands with "K": 999 shows
        // "999", 1499 shows "1K" and 1500 shows "2K".
        if (totalDemo * 1000 < 1000) {
            int totalInt = toRoundedInt(totalDemo * 1000);
            calorieText.setText(String.valueOf(totalInt));
        } else {
            int totalInt = toRoundedInt(totalDemo);
            calorieText.setText(new StringBuilder(String.valueOf(totalInt)).append("K").toString());
        }

    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reconnects only when not connected, a bound device exists and no connection is already
        // being made.
        boundDevice = MyApplication.getInstance().getBoundDevice();
        if (!BleHelper.getInstance().isConnected() && boundDevice != null && !MyApplication.getInstance().isConnecting()) {
            BleHelper.getInstance().reconnect();
            System.out.println("HomePageFragment start connect!");
        }

        // bleDataListener goes through addListener and bleConnectListener through addDataListener;
        // onDestroy removes each with the matching remove method.
        BleHelper.getInstance().addListener(bleDataListener);
        BleHelper.getInstance().addDataListener(bleConnectListener);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Everything registered in onCreate and initContent is removed or set to null here, and the
        // pending sync timeout is dropped, so callbacks stop reaching this fragment.
        BleHelper.getInstance().removeListener(bleDataListener);
        BleHelper.getInstance().removeDataListener(bleConnectListener);

        BleHelper.getInstance().setRayListener(null);
        BleHelper.getInstance().setConnectionListener(null);
        handler.removeCallbacksAndMessages(null);
    }

	private DeviceBinding boundDevice;
	int pendingCount = 0;
	boolean isPolling = false;

    public void startSync() {
        // syncReady holds whether both requests were sent; only then is polling marked and the
        // timeout armed.
        syncReady = sendSyncCommands();
        if(syncReady) {
        	isPolling = true;
        	
        	// Clearing the handler first stops repeated calls, from setupViews and from each
        	// onResume, from stacking several ten-second timeouts.
        	handler.removeCallbacksAndMessages(null);
            handler.postDelayed(pollRunnable, 10*1000);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Automatic sync on resume happens only while the application's sync setting is enabled.
		if (MyApplication.getInstance().isSyncEnabled()) {
			startSync();
		}
	}
	
	/**
	 * Handler on the thread that creates the fragment; startSync and onDestroy clear all of its
	 * callbacks and messages.
	 */
	Handler handler = new Handler();
	/**
	 * Posted by startSync with a delay of 10*1000 ms once both sync requests were sent.
	 */
	Runnable pollRunnable = new HomeSyncFailTask(this);
	
	boolean syncReady = false;
	
	/**
	 * These listeners are created with the fragment, so they already exist when onCreate and
	 * initContent register them.
	 */
	private BleDataListener bleDataListener = new HomeSyncCallback(this);

	private BleConnectListener bleConnectListener = new HomeStepCallback(this);

    private BleStateListener bleStateListener = new HomeDataCallback(this);
}
