/*
 * Keeps the help screen's two indicator dots in step with its pager. Page 0 focuses page1Image and
 * page 1 focuses page2Image; scroll callbacks do nothing.
 */
package com.obradex.htwatch.ui;

import android.support.v4.view.ViewPager;

import com.obradex.htwatch.R;

class HelpPageListener implements ViewPager.OnPageChangeListener {

	final HelpFragment	fragment;

	HelpPageListener(HelpFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Any other position changes neither dot, matching the two pages HelpPagerAdapter reports.
		if (position == 0)
		{
			fragment.page1Image.setImageResource(R.drawable.bg_page_focus);
			fragment.page2Image.setImageResource(R.drawable.bg_page_normal);
		}
		else
		{
			if (position == 1)
			{
				fragment.page1Image.setImageResource(R.drawable.bg_page_normal);
				fragment.page2Image.setImageResource(R.drawable.bg_page_focus);
			}
		}
	}
}
