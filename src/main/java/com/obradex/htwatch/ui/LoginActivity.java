/*
 * Collects a user name and password, checks them against rules that depend on the device locale's
 * country, and sends them as parameters of a login GET request while a cancellable progress dialog
 * is shown. onCreate inflates the layout, then sets up the title bar, whose right-hand "complete"
 * text carries a LoginClickListener, then reads the input fields and the country. doLogin depends
 * on both of those being set first. The error and response listeners receive the dialog, and the
 * response listener also gets the credentials.
 */
package com.obradex.htwatch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.obradex.htwatch.R;
import com.obradex.htwatch.net.HttpRequest;
import com.obradex.htwatch.ui2.CommonUtils;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui.base.RequestingActivity;
import com.obradex.htwatch.view.TopNormalBar;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends RequestingActivity {

	private EditText userNameEdit;
	private EditText passWordEdit;
	private TopNormalBar titleBar;
	/**
	 * Country code of the current locale, read once in initViews; doLogin compares it with "CN",
	 * so initViews must run before any login attempt.
	 */
	private String country;

	private void initViews() {
		userNameEdit = (EditText) findViewById(R.id.userName_edit);
		passWordEdit = (EditText) findViewById(R.id.passWord_edit);
		country = getResources().getConfiguration().locale.getCountry();
		// Outside "CN" the user-name hint switches to the email prompt, matching doLogin, which
		// then accepts only an email.
		if (!country.equals("CN")) {
			userNameEdit.setHint(R.string.email_en_alert);
		}
	}

	private void initTitleBar() {
		titleBar = (TopNormalBar) findViewById(R.id.top_title_bar);
		titleBar.setTitle(getString(R.string.login_title));
		titleBar.setRightText(View.VISIBLE, R.string.complete, new LoginClickListener(this));
	}

	/**
	 * 执行登陆操作
	 */
	final void doLogin() {
		String userName = userNameEdit.getText().toString();
		// Non-CN locales require an email address; in CN either a phone number or an email passes,
		// and failure shows a toast and sends nothing.
		if (!country.equals("CN")) {
			if (!CommonUtils.isEmail(userName)) {
				Toast.makeText(activity, getString(R.string.en_email_error), Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (!CommonUtils.isPhone(userName) && !CommonUtils.isEmail(userName)) {
				Toast.makeText(activity, getString(R.string.email_error), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String password = passWordEdit.getText().toString();
		// An empty password only shows a toast: no dialog is created and no request is sent.
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(activity, getString(R.string.password_alert), Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userName", userName);
			params.put("password", password);
			// 显示登录等待窗
			ProgressDialog loadingDialog = ProgressDialogs.createProgressDialog(activity, null, getString(R.string.loading) + "...");
			loadingDialog.setOnCancelListener(new LoginCancelListener(this));
			ProgressDialogs.showDialog(loadingDialog);
			String url = "https://login.service.example/open/loginUser.action";
			HttpRequest request = new HttpRequest(Request.Method.GET, url, new LoginErrorListener(this, loadingDialog), new LoginResponseListener(this,
					loadingDialog, userName, password), params);
			// Volley tags let requests be found or cancelled as a group by tag.
			request.setTag("doLogin");
			sendRequest(request);
		}
	}

	/**
	 * 进入主界面
	 */
	final void goToMain() {
		Intent intent = new Intent(activity, MainActivity.class);
		// NEW_TASK combined with CLEAR_TASK empties the current task before MainActivity starts,
		// so Back from the main screen cannot return to this login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Both init methods look views up with findViewById, so they must run after
		// setContentView.
		initTitleBar();
		initViews();
	}

}
