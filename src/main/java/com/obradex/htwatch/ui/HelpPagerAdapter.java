/*
 * Supplies the help pager's two pages, full-size image views built on first request and cached on
 * the fragment as page3Image and page4Image. Unlike the guide adapter, the pictures are fixed to
 * tutorials 3 and 4. destroyItem only detaches a view, so revisiting a page re-adds the same
 * cached view.
 */
package com.obradex.htwatch.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obradex.htwatch.R;

class HelpPagerAdapter extends PagerAdapter {

	final HelpFragment	fragment;

	HelpPagerAdapter(HelpFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (position == 0)
		{
			if (this.fragment.page3Image != null) container.removeView(this.fragment.page3Image);
		}
		else
		{
			if (position == 1)
			{
				if (this.fragment.page4Image != null) container.removeView(this.fragment.page4Image);
			}
		}
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = null;
		if (position == 0)
		{
			if (this.fragment.page3Image == null)
			{
				// Uses the fragment's activity as context, so the fragment must be attached when
				// the pager first asks for this page.
				this.fragment.page3Image = new ImageView(this.fragment.getActivity());
				this.fragment.page3Image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				this.fragment.page3Image.setImageResource(R.drawable.pic_tutorial3);
			}

			view = this.fragment.page3Image;
		}
		else
		{
			if (position == 1)
			{
				if (this.fragment.page4Image == null)
				{
					this.fragment.page4Image = new ImageView(this.fragment.getActivity());
					this.fragment.page4Image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					this.fragment.page4Image.setImageResource(R.drawable.pic_tutorial4);
				}

				view = this.fragment.page4Image;
			}
		}

		// A position past 1 would pass null here; getCount keeps positions to 0 and 1.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Pages are the views themselves, so identity comparison matches them.
		return view == object;
	}
}
