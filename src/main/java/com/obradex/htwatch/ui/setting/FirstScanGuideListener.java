/*
 * Opens GuideActivity with the boolean extra "paring" set to true. The scan screen is not
 * finished, so it stays underneath.
 */
package com.obradex.htwatch.ui.setting;

import android.content.Intent;
import android.view.View;

import com.obradex.htwatch.ui.GuideActivity;

class FirstScanGuideListener implements View.OnClickListener {
    final FirstScanActivity activity;

    FirstScanGuideListener(FirstScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("paring", true);
        activity.startActivity(intent);
    }
}
