/*
 * Default left-button action for the top bar: it finishes the activity that hosts the bar, so the
 * bar's context must be an Activity.
 */
package com.obradex.htwatch.view;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TopNormalBar bar;

    BackClickListener(TopNormalBar topNormalBar) {
        super();
        this.bar = topNormalBar;
    }

    public void onClick(View v) {
        ((Activity) this.bar.getContext()).finish();
    }
}
