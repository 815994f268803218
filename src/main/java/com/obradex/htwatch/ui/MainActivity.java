/*
 * Hosts a left sliding menu (MenuFragment) and a content area that shows one of five page
 * fragments chosen by position. showPage creates each page lazily and records the position in
 * MyApplication. It hands the page to switchFragment, which detaches the current one and adds or
 * re-attaches the new one, then sets whether a swipe over the content opens the menu. onCreate
 * reuses fragments the FragmentManager restored, builds the menu, initialises BLE, registers the
 * device with a server and may open notification-listener settings. Back sends the user to the
 * home screen instead of finishing this activity.
 */
package com.obradex.htwatch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.net.HttpRequest;
import com.obradex.htwatch.receiver.CaptureNotificationService;
import com.obradex.htwatch.ui.base.SlideBaseActivity;
import com.obradex.htwatch.ui2.ScreenUtils;

import java.util.HashMap;

/**
 * 主界面，管理侧滑菜单和内容fragment
 */
public class MainActivity extends SlideBaseActivity {

	/**
	 * Last position passed to showPage; onResume writes it back to MyApplication so the app-wide
	 * current page matches this screen again after returning.
	 */
	private int currentPosition = 0;
	private Fragment currentFragment;
	private HomePageFragment homePageFragment;
	private PersonalInfoFragment personalInfoFragment;
	private HelpFragment helpFragment;
	private AboutFragment aboutFragment;
	private VersionFragment versionFragment;
	private MenuFragment menuFragment;
	/**
	 * Created on the thread that builds the activity, so the delayed task posted by showPage runs
	 * on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * 切换内容fragment
	 * 
	 * @param fragment
	 * @param fragmentTag
	 */
	private void switchFragment(Fragment fragment, String fragmentTag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Choosing the page already shown does nothing; the transaction begun above is simply
		// never committed.
		if (currentFragment == fragment) {
			return;
		}
		if (currentFragment != null && currentFragment != fragment) {
			transaction.detach(currentFragment);
		}
		if (fragment != null) {
			// A new fragment is added under its tag so initFragments can find it again after
			// recreation; one detached earlier is re-attached instead of being added twice.
			if (!fragment.isAdded()) {
				transaction.add(R.id.fragment_content, fragment, fragmentTag);
			}
			if (fragment.isDetached()) {
				transaction.attach(fragment);
			}
			currentFragment = fragment;
			// Allowing state loss lets a switch go through even after the activity has saved its
			// state, at the cost of that change possibly not being restored.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 查找已存在的fragment
	 */
	private void initFragments() {
		// After recreation the FragmentManager has already restored fragments, and these tag
		// lookups reuse them so showPage creates no duplicates. The tags must match those used in
		// showPage; any not found stays null and is created on demand.
		currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		homePageFragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("home_page");
		personalInfoFragment = (PersonalInfoFragment) getSupportFragmentManager().findFragmentByTag("personal_info");
		helpFragment = (HelpFragment) getSupportFragmentManager().findFragmentByTag("help");
		aboutFragment = (AboutFragment) getSupportFragmentManager().findFragmentByTag("about");
		versionFragment = (VersionFragment) getSupportFragmentManager().findFragmentByTag("version");
		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	private void initSlidingMenu() {
		// Only when no menu fragment was restored by initFragments is a new one created and
		// committed into R.id.menu_frame.
		if (menuFragment == null) {
			menuFragment = new MenuFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
		}
		// customize the SlidingMenu
		SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		int width = ScreenUtils.getScreenSize(this)[0];
		// The menu takes 69.5% of the first screen-size value, truncated: for 1080 this gives
		// (int) 750.6 = 750.
		slidingMenu.setBehindWidth((int) (width * 0.695f));
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * 按位置切换内容fragment
	 * 
	 * @param position
	 */
	public void showPage(int position) {
		currentPosition = position;
		MyApplication.getInstance().setCurrentPage(position);
		// Positions 0 to 4 are home, personal info, help, about and version, the same order as
		// MenuFragment.selectMenuItem. The help page turns off touch-to-open, and every other page
		// allows it over the full screen. Any other value only stores the position and posts the
		// delayed task.
		if (position == 0) {
			if (homePageFragment == null) {
				homePageFragment = new HomePageFragment();
			}
			switchFragment(homePageFragment, "home_page");
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == 1) {
			if (personalInfoFragment == null) {
				personalInfoFragment = new PersonalInfoFragment();
			}
			switchFragment(personalInfoFragment, "personal_info");
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == 2) {
			if (helpFragment == null) {
				helpFragment = new HelpFragment();
			}
			switchFragment(helpFragment, "help");
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		} else if (position == 3) {
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment();
			}
			switchFragment(aboutFragment, "about");
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == 4) {
			if (versionFragment == null) {
				versionFragment = new VersionFragment();
			}
			switchFragment(versionFragment, "version");
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}

		// The task is posted 200 ms later on every call, including when switchFragment changed
		// nothing.
		handler.postDelayed(new MainDelayedTask(this), 200);
	}

	/**
	 * 向服务器注册设备
	 */
	public void registerDevice() {
		// All parameters are fixed constants; the outcome goes to DeviceStatusListener, and errors
		// go to MainErrorListener.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceName", "TSO3");
		params.put("deviceMac", "HTANG-MAC");
		params.put("deviceType", "1");
		params.put("appName", "Htimes");
		String url = "http://www.device.service.example/open/registDevice.action";
		HttpRequest request = new HttpRequest(Request.Method.GET, url, new MainErrorListener(this), new DeviceStatusListener(this), params);
		request.setTag("register");
		sendRequest(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This result only produces a log entry.
		if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
			Log.d("TAG", "Bluetooth is opend");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("roamer", "MainActivity isRoot" + isTaskRoot());
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		// The behind view is set before initSlidingMenu, which commits MenuFragment into
		// R.id.menu_frame. initFragments must come first because initSlidingMenu checks
		// menuFragment.
		setBehindContentView(R.layout.menu_frame);
		initFragments();
		initSlidingMenu();
		setContentView(R.layout.activity_main);
		// 初始化蓝牙
		BleHelper.getInstance().init();
		// 向服务器注册设备
		registerDevice();
		// Any exception from the notification-listener check or from opening its settings is
		// printed, so onCreate still finishes.
		try {
			if (!CaptureNotificationService.isListenerEnabled(this))
				CaptureNotificationService.openListenerSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// BLE receivers are unregistered after the base class has handled destruction.
		BleHelper.getInstance().unregisterReceivers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back opens the launcher and consumes the event, so this activity stays in its task
		// instead of finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden only when a focused view exists and has a window token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the page again, since another screen may have changed it while this one was paused;
		// BLE enabling is then requested on every resume.
		MyApplication.getInstance().setCurrentPage(currentPosition);
		// 请求系统打开本地蓝牙
		BleHelper.getInstance().requestEnable(this);
	}

}
