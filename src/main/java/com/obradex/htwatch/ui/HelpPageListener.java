package com.obradex.htwatch.ui;

import android.support.v4.view.ViewPager;

import com.obradex.htwatch.R;

class HelpPageListener implements ViewPager.OnPageChangeListener {

	final HelpFragment	fragment;

	HelpPageListener(HelpFragment fragment2)
	{
		this.fragment = fragment2;
	}

	/**
	 * Only selection matters for the indicator.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int arg0)
	{
		// The selected page gets the focus dot and the other the normal one. Positions beyond 1
		// change nothing.
		if (arg0 == 0)
		{
			fragment.page1Image.setImageResource(R.drawable.bg_page_focus);
			fragment.page2Image.setImageResource(R.drawable.bg_page_normal);
		}
		else
		{
			if (arg0 == 1)
			{
				fragment.page1Image.setImageResource(R.drawable.bg_page_normal);
				fragment.page2Image.setImageResource(R.drawable.bg_page_focus);
			}
		}
	}
}
