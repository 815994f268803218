package com.obradex.htwatch.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ui.base.EasyFragment;
import com.obradex.htwatch.view.TopNormalBar;

/**
 * 关于界面
 */
public class AboutFragment extends EasyFragment {

	private TopNormalBar topBar;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	protected void initData(Bundle savedInstanceState, boolean savedAvailable) {
		// When savedAvailable is false nothing is wired, so the views keep their layout defaults.
		if (savedAvailable) {
			setupViews();
		}
	}

	private void setupViews() {
	    initTopBar();
	    
	    findViewById(R.id.consultation_number_tv).setOnClickListener(new ConsultationClickListener(this));

	    ((TextView) findViewById(R.id.copy_right)).setText("@" + getString(R.string.copy_right));
	}

	private void initTopBar() {
		topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
		topBar.setTitle(R.string.about_ht);
		topBar.setLeftButton(View.VISIBLE, R.drawable.title_more, new AboutBackClickListener(this));
	}
}
