/*
 * Keeps the guide screen's two page indicator dots in step with the pager. Selecting page 0
 * focuses the first dot and page 1 the second; scroll callbacks do nothing.
 */
package com.obradex.htwatch.ui;

import android.support.v4.view.ViewPager;

import com.obradex.htwatch.R;

class GuidePageListener implements ViewPager.OnPageChangeListener {

	final GuideActivity	activity;

	GuidePageListener(GuideActivity guideActivity)
	{
		this.activity = guideActivity;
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
		// Any other position leaves both dots unchanged; GuidePagerAdapter reports just two pages.
		if (position == 0)
		{
			activity.page1Image.setImageResource(R.drawable.bg_page_focus);
			activity.page2Image.setImageResource(R.drawable.bg_page_normal);
		}
		else
		{
			if (position == 1)
			{
				activity.page1Image.setImageResource(R.drawable.bg_page_normal);
				activity.page2Image.setImageResource(R.drawable.bg_page_focus);
			}
		}
	}
}
