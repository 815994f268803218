/*
 * Edits the user's profile (nickname, sex, birthday, height, weight and avatar) held in
 * MyApplication's UserProfile. Pickers and the photo menu open in BottomDialogs over a mask
 * layout. The listener classes in this package hold the fragment and use its package-private
 * fields and methods. The avatar goes through camera (request 1) or gallery (2), then crop (3).
 * The crop result is displayed, stored as the head image path through DatabaseManager and
 * announced with a "change_persion_info_action" broadcast. initData sets all of this up only when
 * the view has just been created.
 */
package com.obradex.htwatch.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obradex.htwatch.IdGenerator;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.base.EasyFragment;
import com.obradex.htwatch.ui2.CommonUtils;
import com.obradex.htwatch.ui2.ImageUtils;
import com.obradex.htwatch.view.BottomDialog;
import com.obradex.htwatch.view.CustomPicker;
import com.obradex.htwatch.view.DatePicker;
import com.obradex.htwatch.view.OnDateChangedListener;
import com.obradex.htwatch.view.OnPickerValueListener;
import com.obradex.htwatch.view.TopNormalBar;

import java.io.File;

/**
 * 个人设置
 */
public class PersonalInfoFragment extends EasyFragment {

	private final String keyRadioFlag = "radioFlag";
	TextView birthdayText;
	TextView heightText;
	TextView weightText;
	EditText nameEdit;
	private RadioButton manRadio;
	private RadioButton womanRadio;
	RadioGroup sexGroup;
	/**
	 * Saved under keyRadioFlag and used as the sex group's child index when the view is rebuilt
	 * after recreation; package-private so the check listeners can set it.
	 */
	int selectedIndex = 0;
	/**
	 * The shared app profile; initViews dereferences it without a null check, so a profile must
	 * exist before this page is shown.
	 */
	UserProfile userInfo = null;
	private ImageView avatarImage;
	private TopNormalBar titleBar;
	/**
	 * File name for camera and crop output, built in fillUserInfo as a generated id plus 10 random
	 * characters plus ".jpg".
	 */
	private String photoPath = null;
	private File photoFile;
	/**
	 * The current image target, first the camera output and then the crop output; it is saved in
	 * onSaveInstanceState so the result branches still have it after recreation.
	 */
	private Uri photoUri;

	BottomDialog photoDialog;
	BottomDialog wheelDialog;
	/**
	 * 1 出生日期 2 体重 3 身高
	 */
	int pickerType = 1;

	/**
	 * Dim overlay shown while a dialog is open; initViews starts it hidden.
	 */
	private FrameLayout alertBgLayout = null;

	void setMaskVisibility(int visibility) {
		alertBgLayout.setVisibility(visibility);
	}

	/**
	 * Created once with the fragment and reused by every picker dialog shown.
	 */
	OnDateChangedListener dateChangeListener = new PersonalInfoBirthdayListener(this);
	OnPickerValueListener wheelChangeListener = new PersonalInfoValueListener(this);

	private void initViews(Bundle savedInstanceState) {
		alertBgLayout = findView(R.id.alert_bg_layout);
		avatarImage = findView(R.id.avatar_img);
		nameEdit = findView(R.id.name_edit);
		birthdayText = findView(R.id.birthday_tv);
		heightText = findView(R.id.height_tv);
		weightText = findView(R.id.weight_tv);
		manRadio = findView(R.id.sex_man_radio);
		womanRadio = findView(R.id.sex_woman_radio);
		sexGroup = findView(R.id.sex_group);
		userInfo = MyApplication.getInstance().getUserProfile();
		// These plain values are shown first; fillUserInfo, which runs next in initData, replaces
		// height and weight with "cm" and "kg" versions.
		birthdayText.setText(userInfo.getBirthDay());
		heightText.setText(String.valueOf(userInfo.getHeight()));
		weightText.setText(String.valueOf(userInfo.getWeight()));
		birthdayText.setOnClickListener(new PersonalInfoBirthdayTabListener(this));
		weightText.setOnClickListener(new PersonalInfoWeightTabListener(this));
		heightText.setOnClickListener(new PersonalInfoHeightTabListener(this));
		manRadio.setOnCheckedChangeListener(new PersonalInfoMaleCheckListener(this));
		womanRadio.setOnCheckedChangeListener(new PersonalInfoFemaleCheckListener(this));
		avatarImage.setOnClickListener(new PersonalInfoNextClickListener(this));
		nameEdit.addTextChangedListener(new PersonalInfoNameTextWatcher(this));
		alertBgLayout.setVisibility(View.GONE);
		// First show checks the child of the saved sex, so the check listeners save it unchanged.
		// After recreation the saved index picks the child.
		if (savedInstanceState == null) {
			RadioButton groupButton = (RadioButton) sexGroup.getChildAt(userInfo.getSex() == 0 ? 0 : 1);
			groupButton.setChecked(true);
		} else {
			RadioButton groupButton = (RadioButton) sexGroup.getChildAt(savedInstanceState.getInt(keyRadioFlag));
			groupButton.setChecked(true);
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
	}

	/**
	 * 选择 出生日期，体重，身高，的滚轮选择框
	 * 
	 * @param type
	 */
	final void showWheelPicker(int type) {
		// Type 1 shows the date picker, type 2 the weight wheel (30 to 220) and type 3 the height
		// wheel (140 to 220). Any other type leaves both pickers and the title as inflated.
		this.pickerType = type;
		setMaskVisibility(View.VISIBLE);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wheel, null);
		TextView cancel = (TextView) dialogView.findViewById(R.id.wheel_cancle_tv);
		TextView ok = (TextView) dialogView.findViewById(R.id.wheel_ok_tv);
		TextView title = (TextView) dialogView.findViewById(R.id.wheel_title_tv);
		DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.wheel_date_picker);
		CustomPicker wheelPicker = (CustomPicker) dialogView.findViewById(R.id.custom_wheel_picker);
		if (type == 1) {
			datePicker.setVisibility(View.VISIBLE);
			wheelPicker.setVisibility(View.GONE);
			title.setText(getString(R.string.person_birthday));
			datePicker.setOnChangeListener(dateChangeListener);
			String birthDay = userInfo.getBirthDay();
			// The birthday must have the form year-month-day: "1990-05-12" gives 1990, 5 and 12.
			// Fewer than three parts, or a non-numeric part, throws.
			String[] date = birthDay.split("-");
			datePicker.setYear(Integer.parseInt(date[0]));
			datePicker.setMonth(Integer.parseInt(date[1]));
			datePicker.setDay(Integer.parseInt(date[2]));
		} else if (type == 2) {
			datePicker.setVisibility(View.GONE);
			wheelPicker.setVisibility(View.VISIBLE);
			title.setText(getString(R.string.person_weight));
			wheelPicker.initWheel(getActivity(), 30, 220, null);
			wheelPicker.setOnChangeListener(wheelChangeListener);
			wheelPicker.setCurrentValue(userInfo.getWeight());
		} else if (type == 3) {
			datePicker.setVisibility(View.GONE);
			wheelPicker.setVisibility(View.VISIBLE);
			title.setText(getString(R.string.person_height));
			wheelPicker.initWheel(getActivity(), 140, 220, null);
			wheelPicker.setOnChangeListener(wheelChangeListener);
			wheelPicker.setCurrentValue(userInfo.getHeight());
		}
		cancel.setOnClickListener(new PersonalInfoCloseClickListener(this));
		ok.setOnClickListener(new PersonalInfoHideClickListener(this));
		// A new wheel dialog is built on every call and kept in wheelDialog so the listeners can
		// close it.
		wheelDialog = new BottomDialog(getActivity(), dialogView, R.style.myDialogTheme);
		wheelDialog.show();
	}

	/**
	 * 取得自己的信息，然后填充到ui里面
	 */
	private void fillUserInfo() {
		// A new file name is made each time the view is created, so each session's photos do not
		// overwrite earlier ones.
		photoPath = IdGenerator.generateId() + CommonUtils.randomString(10) + ".jpg";
		// Sex 0 checks the man button, and any other value checks the woman button.
		if (userInfo.getSex() == 0) {
			manRadio.setChecked(true);
		} else {
			womanRadio.setChecked(true);
		}
		birthdayText.setText(userInfo.getBirthDay());
		nameEdit.setText(userInfo.getNickName());
		weightText.setText(String.valueOf(userInfo.getWeight()) + "kg");
		heightText.setText(String.valueOf(userInfo.getHeight()) + "cm");
		String headImgPath = userInfo.getHeadImgPath();
		if (headImgPath != null) {
			Bitmap bitmap = CommonUtils.decodeBitmap(new File(headImgPath), 200, 200);
			avatarImage.setImageBitmap(bitmap);
		}
	}

	/**
	 * 启动相机程序，用于拍摄图片，取得本人的头像
	 */
	final void openCamera() {
		// Request code 1 routes the camera result to the first branch of onActivityResult.
		photoUri = ImageUtils.createImageUri(getActivity(), 1, photoPath);
		ImageUtils.openCamera(PersonalInfoFragment.this, photoUri, 1);
	}

	/**
	 * 启动相册程序用于选择照片
	 */
	final void openGallery() {
		// Request code 2 routes the chosen picture to the gallery branch of onActivityResult.
		ImageUtils.openAlbum(PersonalInfoFragment.this, 2);
	}

	/**
	 * 设置标题栏目，初始化参数
	 */
	private void initTitleBar() {
		titleBar = findView(R.id.top_title_bar);
		titleBar.setTitle(R.string.personal_info);
		titleBar.setLeftButton(View.VISIBLE, R.drawable.title_more, new PersonalInfoBackClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_personal_info;
	}

	@Override
	protected void initData(Bundle savedInstanceState, boolean viewCreated) {
		// Setup runs only for a freshly created view, which avoids adding listeners twice to a
		// reused one.
		if (viewCreated) {
			initViews(savedInstanceState);
			initTitleBar();
			fillUserInfo();
		}
	}

	/**
	 * 发送个人信息改变了的广播
	 * 
	 * @param action
	 */
	public void sendPersonInfoChangedBroadcast(String action) {
		Intent intent = new Intent(action);
		getActivity().sendBroadcast(intent);
		System.out.println("成功发送个人信息改变广播!");
	}

	/**
	 * 显示选取相片的对话框
	 */
	public void showPhotoDialog() {
		setMaskVisibility(View.VISIBLE);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo, null);
		TextView takePhoto = (TextView) dialogView.findViewById(R.id.photo_dialog_takephoto_tv);
		TextView selectPhoto = (TextView) dialogView.findViewById(R.id.photo_dialog_selectphoto_tv);
		TextView cancel = (TextView) dialogView.findViewById(R.id.photo_dialog_cancle_tv);
		takePhoto.setOnClickListener(new PersonalInfoSaveClickListener(this));
		selectPhoto.setOnClickListener(new PersonalInfoConfirmClickListener(this));
		cancel.setOnClickListener(new PersonalInfoDismissClickListener(this));
		// The photo dialog is built on the first call and shown again on later calls.
		if (photoDialog == null)
			photoDialog = new BottomDialog(getActivity(), dialogView, R.style.myDialogTheme);
		photoDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照返回
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (photoUri != null) {
					// The crop reads the camera output through the previous URI and writes to a
					// new URI built from the same photoPath; code 3 brings the result back below.
					Uri previousUri = photoUri;
					photoUri = ImageUtils.createImageUri(getActivity(), 1, photoPath);
					ImageUtils.cropImage(PersonalInfoFragment.this, previousUri, photoUri, 3, 1, 1, 300, 300);
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getData() != null) {
					// The gallery's content URI is resolved to a file path and wrapped as a file
					// URI to serve as the crop source.
					String handlePath = ImageUtils.getImagePath(getActivity(), data.getData());
					Uri uri = Uri.fromFile(new File(handlePath));
					photoUri = ImageUtils.createImageUri(getActivity(), 1, photoPath);
					ImageUtils.cropImage(PersonalInfoFragment.this, uri, photoUri, 3, 1, 1, 300, 300);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				if (photoUri != null) {
					// The crop output file is shown as the avatar and, when a profile exists,
					// saved as its head image path in the database.
					photoFile = new File(photoUri.getPath());
					System.out.println("裁剪后的图片" + photoFile.getPath());
					Bitmap bitmap = CommonUtils.decodeBitmap(photoFile, 200, 200);
					avatarImage.setImageBitmap(bitmap);
					if (userInfo != null) {
						userInfo.setHeadImgPath(photoFile.getPath());
						DatabaseManager.getInstance().saveUser(userInfo);
					}
				}
				// Sent after any successful crop, even when photoUri was null; MenuFragment
				// registers for this action.
				sendPersonInfoChangedBroadcast("change_persion_info_action");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(keyRadioFlag, selectedIndex);
		// Kept so that, if the fragment is recreated while the camera is open, the camera branch
		// still has the URI to crop from.
		outState.putParcelable("photoUri", photoUri);
	}

}
