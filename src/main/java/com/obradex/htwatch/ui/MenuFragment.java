/*
 * Shows the sliding menu: a radio group of five entries plus the user's nickname and avatar taken
 * from the app's UserProfile. Because reuseView is false, every initData call rebuilds the views,
 * restores which entry is checked and re-registers a MenuProfileReceiver. MenuTabCheckListener
 * handles entry checks. The saved index in onSaveInstanceState is what initViews uses to re-check
 * an entry after recreation.
 */
package com.obradex.htwatch.ui;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.base.EasyFragment;
import com.obradex.htwatch.ui2.CommonUtils;

import java.io.File;

import zh.mytech4.widget.CircleImageView;

/**
 * 滑动菜单的Fragment
 */
public class MenuFragment extends EasyFragment {

	private final String keyRadioFlag = "radioFlag";
	private RadioGroup menuRadioGroup;
	TextView nameTextView;
	CircleImageView avatarImage;
	/**
	 * Package-private so same-package listener classes can write it; onSaveInstanceState stores it
	 * and initViews uses it as the child index to check on restore.
	 */
	int selectedIndex = 0;

	private MenuProfileReceiver receiver;

	private void initViews(Bundle savedInstanceState) {
		nameTextView = findView(R.id.name_tv);
		menuRadioGroup = findView(R.id.menu_select_rg);
		avatarImage = findView(R.id.avatar_img);
		// The listener is attached before the initial check below, so it sees that first selection
		// like any user tap.
		menuRadioGroup.setOnCheckedChangeListener(new MenuTabCheckListener(this));
		if (savedInstanceState == null) {
			// 默认首次启动的时候第一项是被选中的
			selectMenuItem(0);
		} else {
			// The saved value is used as a child position, so the radio group's child order must
			// match the menu indices.
			RadioButton button = (RadioButton) menuRadioGroup.getChildAt(savedInstanceState.getInt(keyRadioFlag));
			button.setChecked(true);
		}
		UserProfile userInfo = MyApplication.getInstance().getUserProfile();
		// Without a profile, the name and avatar keep their layout defaults.
		if (userInfo != null) {
			nameTextView.setText(userInfo.getNickName());
			String headImgPath = userInfo.getHeadImgPath();
			if (headImgPath != null) {
				Bitmap bitmap = CommonUtils.decodeBitmap(new File(headImgPath), 200, 200);
				avatarImage.setImageBitmap(bitmap);
			}
		}
		// Listens for the action PersonalInfoFragment broadcasts after a new avatar is saved. The
		// one from an earlier view is unregistered here, the last one in onDestroy.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new MenuProfileReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("change_persion_info_action");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_menu;
	}

	/**
	 * 选中与位置对应的菜单项：首页，个人信息，帮助，关于，版本
	 * 
	 * @param position
	 */
	public void selectMenuItem(int position) {
		// Before initViews has run the group is null and the call is ignored; a position outside 0
		// to 4 also leaves the selection unchanged.
		if (menuRadioGroup != null) {
			switch (position) {
			case 0:
				menuRadioGroup.check(R.id.home_page_rb);
				break;
			case 1:
				menuRadioGroup.check(R.id.personal_info_rb);
				break;
			case 2:
				menuRadioGroup.check(R.id.help_rb);
				break;
			case 3:
				menuRadioGroup.check(R.id.about_rb);
				break;
			case 4:
				menuRadioGroup.check(R.id.version_rb);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected boolean reuseView() {
		// The view is not reused, so initData runs initViews each time it is called.
		return false;
	}

	@Override
	protected void initData(Bundle savedInstanceState, boolean viewCreated) {
		initViews(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered last in initViews.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(keyRadioFlag, selectedIndex);
	}

}
