/*
 * Switches the calories chart between day, week and month ranges when one of the three radio
 * buttons is clicked. Each case swaps the radio group's background, redraws the chart with a range
 * code and then refreshes the total.
 */
package com.obradex.htwatch.ui;

import android.view.View;

import com.obradex.htwatch.R;

public class CaloriesRangeClickListener implements View.OnClickListener {

	final CaloriesActivity	activity;

	public CaloriesRangeClickListener(CaloriesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Clicks from any other view id match no case and change nothing.
		switch (
				view.getId())
		{
			case R.id.calories_day_radio:
			{
				this.activity.radioGroup.setBackgroundResource(R.drawable.bg_kaluli_date_days);
				// Range codes are 0 for day, 1 for week and 2 for month; the same codes are used
				// in the other two cases.
				this.activity.updateChart(0);
				this.activity.updateTotal();
				break;
			}
			case R.id.calories_week_radio:
			{
				this.activity.radioGroup.setBackgroundResource(R.drawable.bg_kaluli_date_week);
				this.activity.updateChart(1);
				this.activity.updateTotal();
				break;
			}
			case R.id.calories_month_radio:
			{
				this.activity.radioGroup.setBackgroundResource(R.drawable.bg_kaluli_date_month);
				this.activity.updateChart(2);
				this.activity.updateTotal();
				break;
			}
		}
	}
}
