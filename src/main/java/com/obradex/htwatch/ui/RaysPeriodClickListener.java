/*
 * Maps a click on the day, week or month radio button to showPeriod 0, 1 or 2 on the activity and
 * swaps the radio group background to match.
 */
package com.obradex.htwatch.ui;

import android.view.View;

import com.obradex.htwatch.R;

public class RaysPeriodClickListener implements View.OnClickListener {
    final RaysActivity activity;

    public RaysPeriodClickListener(RaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall to default and change nothing.
        switch (v.getId()) {
            case R.id.rays_day_radio:
                this.activity.showPeriod(0);
                // Each case pairs an index with its background, so a new period needs both its own
                // id case and drawable.
                this.activity.radioGroup.setBackgroundResource(R.drawable.bg_ziwaixian_date_days);
                return;
            case R.id.rays_week_radio:
                this.activity.showPeriod(1);
                this.activity.radioGroup.setBackgroundResource(R.drawable.bg_ziwaixian_date_week);
                return;
            case R.id.rays_month_radio:
                this.activity.showPeriod(2);
                this.activity.radioGroup.setBackgroundResource(R.drawable.bg_ziwaixian_date_month);
                return;
            default:
                return;
        }
    }
}
