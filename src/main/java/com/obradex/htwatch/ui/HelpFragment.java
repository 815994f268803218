/*
 * Shows the watch guide as pages in a ViewPager under a top bar, set up only when initData is
 * called with savedAvailable true; the pager adapter, page listener and back button listener are
 * classes given this fragment.
 */
package com.obradex.htwatch.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ui.base.EasyFragment;
import com.obradex.htwatch.view.TopNormalBar;

/**
 * 帮助界面
 */
public class HelpFragment extends EasyFragment {
	private TopNormalBar topBar;
	
	private ViewPager viewPager;
	ImageView page1Image;
	ImageView page2Image;
	ImageView page3Image;
	ImageView page4Image;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_help;
	}

	@Override
	protected void initData(Bundle savedInstanceState, boolean savedAvailable) {
		// When savedAvailable is false, neither the top bar nor the pager is set up.
		if (savedAvailable) {
			initViews();
		}

	}
	
	private void initViews() {
		initTopBar();
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		page1Image = (ImageView) findViewById(R.id.page1_img);
		page2Image = (ImageView) findViewById(R.id.page2_img);

		// The page image fields are looked up before the adapter and page listener that receive
		// this fragment are attached.
		viewPager.setAdapter(new HelpPagerAdapter(this));
		viewPager.setOnPageChangeListener(new HelpPageListener(this));
	}
	
	private void initTopBar() {
		topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
		topBar.setTitle(R.string.watch_guide);
		topBar.setLeftButton(View.VISIBLE, R.drawable.title_more, new HelpBackClickListener(this));
	}

	
}
