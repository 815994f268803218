/*
 * Supplies the two pages of the guide pager. Each page is a full-size image view created lazily
 * and cached on the activity as page3Image and page4Image. The activity's fromPairing flag picks
 * the pictures: tutorials 3 and 4 when set, 1 and 2 otherwise. Views are added to and removed from
 * the container but stay on the activity, so a revisited page reuses its view.
 */
package com.obradex.htwatch.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obradex.htwatch.R;

class GuidePagerAdapter extends PagerAdapter {

	final GuideActivity	activity;

	GuidePagerAdapter(GuideActivity guideActivity)
	{
		this.activity = guideActivity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (position == 0)
		{
			// Only detaches the view; the cached field stays set, so instantiateItem re-adds the
			// same view.
			if (this.activity.page3Image != null) container.removeView(this.activity.page3Image);
		}
		else
		{
			if (position == 1)
			{
				if (this.activity.page4Image != null) container.removeView(this.activity.page4Image);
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
		// Stays null for positions beyond 1, which getCount rules out.
		View view = null;
		if (position == 0)
		{
			if (this.activity.page3Image == null)
			{
				this.activity.page3Image = new ImageView(this.activity);
				this.activity.page3Image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// The picture is chosen only when the view is first built, so a later change to
				// fromPairing does not affect a cached page.
				if (this.activity.fromPairing) this.activity.page3Image.setImageResource(R.drawable.pic_tutorial3);
				else this.activity.page3Image.setImageResource(R.drawable.pic_tutorial1);
			}

			view = this.activity.page3Image;
		}
		else
		{
			if (position == 1)
			{
				if (this.activity.page4Image == null)
				{
					this.activity.page4Image = new ImageView(this.activity);
					this.activity.page4Image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					if (this.activity.fromPairing) this.activity.page4Image.setImageResource(R.drawable.pic_tutorial4);
					else this.activity.page4Image.setImageResource(R.drawable.pic_tutorial2);
				}

				view = this.activity.page4Image;
			}
		}

		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Each page object is the view itself, so an identity check matches them.
		return view == object;
	}
}
