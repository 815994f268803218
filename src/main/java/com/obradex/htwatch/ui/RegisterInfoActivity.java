/*
 * Second registration step: collects birthday, height, weight, sex and an optional avatar, then
 * sends the registration request. initViews builds a UserProfile from the values passed by
 * RegisterActivity plus defaults (1993-04-15, 165 cm, 50 kg, sex 0), and wires helper listener
 * classes, each constructed with this activity, to the views. showPicker opens a bottom dialog
 * seeded from the current user values: a date wheel when pickerType is 1, or a number wheel for
 * weight (2, range 30 to 220) or height (3, range 140 to 220). The avatar goes through camera or
 * album and then crop, with photoUri carried between onActivityResult calls and across recreation.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.obradex.htwatch.IdGenerator;
import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.net.HttpRequest;
import com.obradex.htwatch.ui.base.RequestingActivity;
import com.obradex.htwatch.ui2.CommonUtils;
import com.obradex.htwatch.ui2.ImageUtils;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.view.BottomDialog;
import com.obradex.htwatch.view.CustomPicker;
import com.obradex.htwatch.view.DatePicker;
import com.obradex.htwatch.view.OnDateChangedListener;
import com.obradex.htwatch.view.OnPickerValueListener;
import com.obradex.htwatch.view.TopNormalBar;

import java.io.File;
import java.util.HashMap;

import zh.mytech4.widget.CircleImageView;

/**
 * 填写个人信息页面
 */
public class RegisterInfoActivity extends RequestingActivity {

    // 注册标题控件
    private TopNormalBar topBar;
    // 显示头像的布局
    private CircleImageView avatarView;
    // 昵称输入框
    private EditText nameEdit;
    // 生日显示控件
    TextView birthdayText;
    // 身高显示控件
    TextView heightText;
    // 体重显示控件
    TextView weightText;
    // 选择男性的按钮
    private RadioButton manRadio;
    // 选择女性的按钮
    private RadioButton womanRadio;
    // 性别单选框
    RadioGroup sexGroup;

    // 用户名
    private String userName;
    // 昵称
    private String nickName;
    // 密码
    private String password;
    // 头像文件名称
    private String avatarName = null;
    // 用户信息类
    UserProfile user;

    // 图片选择框
    BottomDialog photoDialog;
    // 生日、身高、体重选择框
    BottomDialog pickerDialog;

    // 要保存头像的File
    private File pictureFile;
    // 要保存头像的Uri
    private Uri photoUri;
    // 选择类型-》1为生日，2为体重，3为身高
    int pickerType = 1;
    /**
     * Bundle key for radioFlag. On recreation the saved value is used as a sexGroup child index,
     * so it must name an existing child that is a RadioButton for the cast in initViews.
     */
    private final String radioFlagKey = "radioFlag";
    // 男、女按钮的标识
    int radioFlag = 0;
    // 生日输入框改变监听器
    OnDateChangedListener dateChangeListener = new RegisterBirthdayListener(this);
    // 身高体重值改变监听器
    OnPickerValueListener valueChangeListener = new RegisterInfoValueListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first because initViews and initTopBar find every view by id.
        this.setContentView(R.layout.activity_register_info);
        // 初始化组件
        initViews(savedInstanceState);
    }

    /**
     * 初始化组件
     *
     * @param savedInstanceState
     */
    private void initViews(Bundle savedInstanceState) {
        // 初始化标题
        initTopBar();
        // 初始化用户信息类
        user = new UserProfile();
        // 获取注册页面传入的用户名，昵称，密码
        if (getIntent() != null) {
            // getStringExtra returns null for a missing key, so an activity started without these
            // extras gets a profile whose name, nickname and password are null. The nickname field
            // would then show empty text.
            userName = getIntent().getStringExtra("userName");
            nickName = getIntent().getStringExtra("nickName");
            password = getIntent().getStringExtra("passWord");
            // 设置用户名
            user.setUserName(userName);
            // 设置昵称
            user.setNickName(nickName);
            // 设置生日默认1993.4.15
            user.setBirthDay("1993-04-15");
            // 设置身高默认165cm
            user.setHeight(165);
            // 设置体重默认50kg
            user.setWeight(50);
            // 设置默认性别
            user.setSex(0);
            // 设置密码
            user.setPassWord(password);
        }
        // 设置头像文件名称
        avatarName = IdGenerator.generateId() + CommonUtils.randomString(10) + ".jpg";
        // 显示头像的控件
        avatarView = (CircleImageView) findViewById(R.id.avatar_img);
        // 昵称输入框
        nameEdit = (EditText) findViewById(R.id.name_edit);
        // 生日显示控件
        birthdayText = (TextView) findViewById(R.id.birthday_tv);
        // 身高显示控件
        heightText = (TextView) findViewById(R.id.height_tv);
        // 体重显示控件
        weightText = (TextView) findViewById(R.id.weight_tv);
        // 男性按钮
        manRadio = (RadioButton) findViewById(R.id.sex_man_radio);
        // 女性按钮
        womanRadio = (RadioButton) findViewById(R.id.sex_woman_radio);
        // 用于获取选中的按钮
        sexGroup = (RadioGroup) findViewById(R.id.sex_group);

        // 设置昵称
        nameEdit.setText(user.getNickName());
        // 设置生日
        birthdayText.setText(user.getBirthDay());
        // 设置身高
        heightText.setText(user.getHeight() + "cm");
        // 设置体重
        weightText.setText(user.getWeight() + "kg");
        // 昵称不可编辑
        nameEdit.setEnabled(false);
        // 生日点击监听器
        birthdayText.setOnClickListener(new RegisterInfoBirthdayTabListener(this));
        // 身高点击监听器
        heightText.setOnClickListener(new RegisterInfoHeightTabListener(this));
        // 体重点击监听器
        weightText.setOnClickListener(new RegisterInfoWeightTabListener(this));
        // 男按钮点击监听器
        manRadio.setOnCheckedChangeListener(new RegisterInfoMaleCheckListener(this));
        // 女按钮点击监听器
        womanRadio.setOnCheckedChangeListener(new RegisterInfoFemaleCheckListener(this));
        // 头像处设置监听器处理
        avatarView.setOnClickListener(new RegisterInfoSubmitClickListener(this));

        // 默认选中第一个按钮
        if (savedInstanceState == null) {
            ((RadioButton) sexGroup.getChildAt(0)).setChecked(true);
        } else {// 每次切换，还显示之前选中的按钮
            ((RadioButton) sexGroup.getChildAt(savedInstanceState.getInt(radioFlagKey))).setChecked(true);
            // 相机或剪切页面打开时被重建，恢复头像的Uri
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // 如果输入法打开，则隐藏输入法
        hideKeyboard();
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // peekDecorView returns null when the window's decor view has not been created yet, which
        // can happen because this runs from onCreate. In that case there is no window token and
        // nothing is hidden.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 puts no restriction on the hide, so the keyboard is hidden whether it was
            // opened implicitly or explicitly.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Saves radioFlag so the same sex button is checked again after the activity is recreated, and
     * photoUri so a camera or crop result that arrives after recreation is still read.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the view state is stored together with the extras below.
        super.onSaveInstanceState(outState);
        // 保存当前选中按钮的标识，男或女
        outState.putInt(radioFlagKey, radioFlag);
        // photoUri is still null if no photo flow has started. putParcelable accepts null, and
        // initViews then restores null.
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        // 绑定标题控件
        topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
        // 设置标题
        topBar.setTitle(getString(R.string.personal_info));
        // 完成按钮监听器
        topBar.setRightText(View.VISIBLE, R.string.complete, new RegisterInfoFinishClickListener(this));
    }

    /**
     * 使用选择器显示生日、身高、体重
     *
     * @param type 1生日，2体重，3身高
     */
    void showPicker(int type) {
        // 保存类型
        pickerType = type;
        // 创建弹出框
        View pickerView = LayoutInflater.from(this).inflate(
                R.layout.dialog_wheel, null);
        // 关闭按钮
        TextView closeView = (TextView) pickerView
                .findViewById(R.id.wheel_cancle_tv);
        // 确定按钮
        TextView okView = (TextView) pickerView.findViewById(R.id.wheel_ok_tv);
        // 标题标头
        TextView titleView = (TextView) pickerView
                .findViewById(R.id.wheel_title_tv);
        // 日期输入框
        DatePicker datePicker = (DatePicker) pickerView
                .findViewById(R.id.wheel_date_picker);
        // 自定义输入控件（用于设置身高体重）
        CustomPicker numberPicker = (CustomPicker) pickerView
                .findViewById(R.id.custom_wheel_picker);
        // 如果类型是1，也就是设置生日
        if (pickerType == 1) {
            // 显示生日选择框
            datePicker.setVisibility(View.VISIBLE);
            // 隐藏自定义选择框
            numberPicker.setVisibility(View.GONE);
            // 弹出框标题为生日
            titleView.setText(getString(R.string.person_birthday));
            // 注册时间输入框值改变监听器
            datePicker.setOnChangeListener(dateChangeListener);
            // 获取用户生日
            String date = user.getBirthDay();
            // 切割日期的年月日
            String[] item = date.split("-");
            // 设置年
            datePicker.setYear(Integer.parseInt(item[0]));
            // 设置月
            datePicker.setMonth(Integer.parseInt(item[1]));
            // 设置日
            datePicker.setDay(Integer.parseInt(item[2]));
        } else if (pickerType == 2) {// 如果类型是2，也就是设置体重
            // 隐藏生日输入框
            datePicker.setVisibility(View.GONE);
            // 显示自定义数值输入框
            numberPicker.setVisibility(View.VISIBLE);
            // 标题为设置体重
            titleView.setText(getString(R.string.person_weight));
            // 初始化值的范围为30-220kg
            numberPicker.initWheel(this, 30, 220, null);
            // 设置值改变监听器
            numberPicker.setOnChangeListener(valueChangeListener);
            // 设置当前值为用户体重
            numberPicker.setCurrentValue(user.getWeight());
        } else if (pickerType == 3) {// 如果类型为3，也就是设置身高
            // 隐藏生日输入框
            datePicker.setVisibility(View.GONE);
            // 显示自定义数值输入框
            numberPicker.setVisibility(View.VISIBLE);
            // 设置标题为身高
            titleView.setText(getString(R.string.person_height));
            // 初始化身高记录的范围为140-220cm
            numberPicker.initWheel(this, 140, 220, null);
            // 设置监听器
            numberPicker.setOnChangeListener(valueChangeListener);
            // 设置当前值为用户身高
            numberPicker.setCurrentValue(user.getHeight());
        }
        // 关闭按钮点击监听器
        closeView.setOnClickListener(new RegisterInfoCloseClickListener(this));
        // 确定按钮点击监听器
        okView.setOnClickListener(new RegisterInfoHideClickListener(this));
        // 创建弹出框
        pickerDialog = new BottomDialog(RegisterInfoActivity.this,
                pickerView, R.style.myDialogTheme);
        // 显示弹出框
        pickerDialog.show();
    }

    /**
     * 点击了拍照按钮
     */
    final void takePhoto() {
        // 获取要保存头像的Uri
        photoUri = ImageUtils.createImageUri(
                RegisterInfoActivity.this, 1, avatarName);
        // 启用系统相机拍照
        ImageUtils.openCamera(this, photoUri,
                1);
    }

    /**
     * 点击了选择照片按钮
     */
    final void pickPhoto() {
        // 使用系统相册选择图片
        ImageUtils.openAlbum(this, 2);
    }

    /**
     * 注册
     */
    final void submitRegistration() {
        // Every profile field is sent as a string parameter: height, weight and sex through
        // String.valueOf, and flag fixed at 0. password comes from the intent field, and birthDate
        // is taken as stored in user, in the dash-separated form that showPicker splits, so
        // 1993-04-15 becomes 1993, 4 and 15. The progress dialog is handed to both response
        // listeners and to the cancel listener, and the request is tagged doRegister before
        // sendRequest queues it.
        System.out.println("userName:" + user.getUserName());
        // 将用户要注册的信息放入map中
        HashMap<String, String> param = new HashMap<String, String>();
        // 用户名
        param.put("userName", user.getUserName());
        // 昵称
        // HttpRequest URL-encodes it as UTF-8 with the other parameters.
        param.put("nickName", user.getNickName());
        // 密码
        param.put("password", password);
        // 身高
        param.put("height", String.valueOf(user.getHeight()));
        // 体重
        param.put("weight", String.valueOf(user.getWeight()));
        // 生日
        param.put("birthDate", user.getBirthDay());
        // 性别
        param.put("sex", String.valueOf(user.getSex()));
        // 注册标识
        param.put("flag", String.valueOf(0));

        // 对话框
        ProgressDialog progressDialog = ProgressDialogs.createProgressDialog(
                activity,
                null,
                getString(R.string.loading)
                        + "...");
        // 注册取消监听器
        progressDialog.setOnCancelListener(new RegisterInfoCancelListener(this));
        // 显示对话框
        ProgressDialogs.showDialog(progressDialog);

        // 创建注册请求
        HttpRequest request = new HttpRequest(Request.Method.GET,
                "https://dl.example/open/registUser.action",
                new RegisterErrorListener(this, progressDialog),
                new RegisterResponseListener(this, progressDialog),
                param);
        // 注册标识
        request.setTag("doRegister");
        // 添加进请求队列
        this.sendRequest(request);
    }

    /**
     * 注册完成，跳转至扫描页面
     */
    final void goToScan() {
        // At the end of registration, BeforeScanActivity becomes the root of a fresh task.
        Intent intent = new Intent(activity, BeforeScanActivity.class);
        // 在新任务中打开并清空原任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
        // Combined, they drop the existing task, so Back from the scan screen cannot return to the
        // registration pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 显示选择图片框
     */
    public void showPhotoDialog() {
        // 对话框View
        View photoView = LayoutInflater.from(this).inflate(
                R.layout.dialog_photo, null);
        // 拍照按钮
        TextView takePhotoBtn = (TextView) photoView
                .findViewById(R.id.photo_dialog_takephoto_tv);
        // 从相册中选择按钮
        TextView pickPhotoBtn = (TextView) photoView
                .findViewById(R.id.photo_dialog_selectphoto_tv);
        // 取消按钮
        TextView cannel = (TextView) photoView
                .findViewById(R.id.photo_dialog_cancle_tv);

        // 拍照点击监听器
        takePhotoBtn.setOnClickListener(new RegisterInfoSaveClickListener(this));
        // 从相册选择点击监听器
        pickPhotoBtn.setOnClickListener(new RegisterInfoConfirmClickListener(this));
        // 取消按钮，点击处理
        cannel.setOnClickListener(new RegisterInfoDismissClickListener(this));
        // 如果dialog为空，创建对话框
        if (photoDialog == null) {
            // Only the first call builds the dialog; later calls reuse the existing one.
            photoDialog = new BottomDialog(RegisterInfoActivity.this,
                    photoView, R.style.myDialogTheme);
        }

        // 显示对话框
        photoDialog.show();
    }

    /**
     * The request codes chain the avatar steps: 1 is the camera capture started by takePhoto and 2
     * is the album pick started by pickPhoto. Both start a crop, passing 3 as the code handled by
     * the crop branch, into a new Uri built from the same avatarName. In the camera branch,
     * sourceUri keeps the captured file before photoUri is replaced by the crop target. Every
     * branch ignores results other than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果是打开本地相机
        if (requestCode == 1) {
            // 如果成功返回
            if (resultCode == RESULT_OK) {
                // 拍照图片的路径不为空
                if (photoUri != null) {
                    // 保存相机拍照的图片路径
                    Uri sourceUri = photoUri;
                    // 创建一个头像原图路径URi
                    photoUri = ImageUtils.createImageUri(
                            RegisterInfoActivity.this, 1, avatarName);
                    // 启动剪切图片
                    ImageUtils.cropImage(this, sourceUri,
                            photoUri, 3, 1, 1,
                            300, 300);
                }
            }
        } else if (requestCode == 2) {
            // 打开本地图片成功
            if (resultCode == RESULT_OK) {
                // An album result can come back without an Intent or without a data Uri, and in
                // that case no crop is started.
                if (data != null) {
                    if (data.getData() != null) {
                        // 取图片的本地路径
                        String path = ImageUtils.getImagePath(this, data.getData());
                        // 解析本地图片路径
                        Uri uri = Uri.fromFile(new File(path));
                        // 创建一个头像原图路径URi
                        photoUri = ImageUtils.createImageUri(
                                RegisterInfoActivity.this, 1, avatarName);
                        // 启动剪切图片
                        ImageUtils.cropImage(this, uri,
                                photoUri, 3, 1, 1,
                                300, 300);
                    }
                }
            }
        } else if (requestCode == 3) {//剪切图片
            // 图片剪切成功
            if (resultCode == RESULT_OK) {
                // 剪切图片的路径
                if (photoUri != null) {
                    // 保存剪切后图片的文件
                    pictureFile = new File(photoUri.getPath());
                    System.out.println("裁剪后的图片" + pictureFile.getPath());
                    // After the crop, the file is decoded for display, its path is stored in user
                    // and the profile is saved to the local database. That save happens at crop
                    // time, with whatever picker values had been chosen by then.
                    Bitmap photo = CommonUtils.decodeBitmap(pictureFile, 200, 200);
                    // 将图片显示在控件上
                    avatarView.setImageBitmap(photo);

                    // 保存用户头像
                    if (user != null) {
                        // 将用户头像图片路径放入用户对象
                        user.setHeadImgPath(pictureFile.getPath());
                        // 保存用户信息到本地数据库
                        DatabaseManager.getInstance().saveUser(user);
                    }
                }
            }
        }
    }
}
