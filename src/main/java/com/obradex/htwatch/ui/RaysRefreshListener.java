/*
 * Handles a swipe refresh by showing the spinner and posting RaysScanTask to run after 2000 ms.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RaysRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RaysActivity activity;

    RaysRefreshListener(RaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Reset so RaysTimeoutHandler reports failure unless RaysSuccessCallback sets it again
        // first.
        this.activity.refreshing = false;
        this.activity.swipeRefresh.setRefreshing(true);
        new Handler().postDelayed(new RaysScanTask(this), 2000);
    }
}
