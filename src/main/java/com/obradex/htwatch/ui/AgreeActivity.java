/*
 * Shows the privacy policy from a bundled HTML page in a WebView, under a top bar whose left
 * button is handled by AgreeCloseClickListener. onCreate must set the content view before
 * initTopBar and loadPrivacyPolicy, because both look up views in that layout.
 */
package com.obradex.htwatch.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ui.base.BaseActivity;
import com.obradex.htwatch.view.TopNormalBar;

public class AgreeActivity extends BaseActivity {

	private TopNormalBar topBar;
	private WebView webView = null;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPrivacyPolicy() {
		webView = (WebView) findViewById(R.id.agree_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only a country code of exactly "CN" selects the Chinese page; every other region, for
        // example a zh_TW locale, gets the English page.
        boolean isChina = getResources().getConfiguration().locale.getCountry().equals("CN");
        if(isChina) {
            webView.loadUrl("file:///android_asset/privacy_cn.html");
        }
        else {
            webView.loadUrl("file:///android_asset/privacy_en.html");
        }
	}
    
    private void initTopBar() {
		topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
		topBar.setTitle(R.string.agree_title);
		topBar.setLeftButton(View.VISIBLE, R.drawable.title_back, new AgreeCloseClickListener(this));
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree);
	    initTopBar();
		loadPrivacyPolicy();
	}
}
