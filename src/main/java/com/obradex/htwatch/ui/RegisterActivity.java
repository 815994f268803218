/*
 * First registration step: reads the nickname, user name and password, checks them and passes them
 * on to RegisterInfoActivity. validateAndNext is reached through the title bar's next-step
 * listener and checks in a fixed order, stopping with a toast at the first failure: empty
 * nickname, agreement not checked, empty user name, bad user name format, empty password. The
 * format rule depends on the locale country captured in initViews. For CN a phone number or an
 * email is accepted, for any other country only an email, and outside CN the user name hint is
 * also switched to the email prompt.
 */
package com.obradex.htwatch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ui.base.RequestingActivity;
import com.obradex.htwatch.ui2.CommonUtils;
import com.obradex.htwatch.view.TopNormalBar;

/**
 * @Package com.obradex.htwatch.ui
 * @Description: 注册第一页面
 */
public class RegisterActivity extends RequestingActivity {

    // 标题
    private TopNormalBar topBar;
    // 昵称输入框
    private EditText nickNameEdit;
    // 用户名输入框
    private EditText userNameEdit;
    // 密码输入框
    private EditText passwordEdit;
    // 用户协议
    private LinearLayout agreeLayout;
    // 选中按钮
    private RadioButton agreeRadio;
    // 国家编号
    private String country;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need the inflated
        // views.
        this.setContentView(R.layout.activity_register);
        // 初始化组件
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // 初始化标题
        initTopBar();
        // 获取用户输入的昵称
        nickNameEdit = (EditText) findViewById(R.id.nickName_edit);
        // 获取用户输入的用户名
        userNameEdit = (EditText) findViewById(R.id.userName_edit);
        // 获取用户输入的密码
        passwordEdit = (EditText) findViewById(R.id.passWord_edit);
        // 获取用户协议
        agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        // 获取选中按钮
        agreeRadio = (RadioButton) findViewById(R.id.agree_radio);
        // 注册用户协议监听器
        agreeLayout.setOnClickListener(new RegisterAgreementClickListener(this));
        // 取当前国家编号
        country = getResources().getConfiguration().locale.getCountry();
        // 如果不是中国
        if (!country.equals("CN")) {
            // 设置邮箱输入提示
            userNameEdit.setHint(R.string.email_en_alert);
        }
        // 默认选中
        agreeRadio.setChecked(true);
    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        // 绑定标题
        topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
        // 设置标题
        topBar.setTitle(getString(R.string.regist_title));
        // 注册下一步按钮监听器
        topBar.setRightText(View.VISIBLE, R.string.next_step, new RegisterNextClickListener(this));
    }

    /**
     * 点击了下一步按钮
     */
    final void validateAndNext() {
        // 获取用户输入的昵称
        String nickName = nickNameEdit.getText().toString();
        // 如果昵称为空
        if (TextUtils.isEmpty(nickName)) {
            // 提示输入昵称
            Toast.makeText(activity, getString(R.string.nike_alert), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 如果未同意用户协议
            if (!agreeRadio.isChecked()) {
                // 提示需同意用户协议
                Toast.makeText(activity, getString(R.string.agree_alert), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 获取用户输入的用户名
                String userName = userNameEdit.getText().toString();
                // 如果用户名为空
                if (TextUtils.isEmpty(userName)) {
                    // 提示输入用户名
                    Toast.makeText(activity, getString(R.string.email_alert), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 如果是中国
                    if (country.equals("CN")) {
                        // 邮箱和手机号都不合法
                        if (!CommonUtils.isPhone(userName)
                                && !CommonUtils.isEmail(userName)) {
                            // 在中国，邮箱或手机号需要有效
                            Toast.makeText(activity, getString(R.string.email_error), Toast.LENGTH_SHORT)
                                    .show();
                            // For CN a user name passes if either CommonUtils.isPhone or isEmail
                            // accepts it. When both reject it, the toast is shown and this early
                            // return skips the password check and the Intent.
                            return;
                        }
                    } else {// 如果不是中国
                        // 邮箱不合法
                        if (!CommonUtils.isEmail(userName)) {
                            // 在非中国，电子邮件地址需要有效。
                            Toast.makeText(activity, getString(R.string.en_email_error), Toast.LENGTH_SHORT)
                                    .show();
                            // Outside CN a phone number is rejected too, because only isEmail is
                            // tested.
                            return;
                        }
                    }
                    // 获取用户输入的密码
                    String passWord = passwordEdit.getText().toString();
                    // 如果密码为空
                    if (TextUtils.isEmpty(passWord)) {
                        // 提示输入密码
                        Toast.makeText(activity, getString(R.string.password_alert), Toast.LENGTH_SHORT)
                                .show();
                    } else {// 跳转至个人信息页面
                        // 创建意图，用于页面跳转
                        Intent intent = new Intent(activity,
                                RegisterInfoActivity.class);
                        // 将用户名，昵称，密码放入意图
                        intent.putExtra("userName", userName);
                        // These extra keys must match what RegisterInfoActivity reads with
                        // getStringExtra. The password key is passWord, with a capital W, on both
                        // sides.
                        intent.putExtra("nickName", nickName);
                        // The nickname is carried forward and RegisterInfoActivity shows it in a
                        // disabled field, so the value entered here is the one that gets
                        // registered.
                        intent.putExtra("passWord", passWord);
                        // 启动意图对应的页面
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
