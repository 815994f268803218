/*
 * Runs when the home page is pulled to refresh. If the sync commands were sent, it schedules the
 * fragment's poll task 10 seconds later; otherwise it stops the refresh spinner at once.
 */
package com.obradex.htwatch.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听
 *
 * @see HomePageFragment
 */
class HomePageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomePageFragment owner;

    HomePageRefreshListener(HomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.syncReady = owner.sendSyncCommands();
        if (!owner.syncReady) {
            owner.swipeRefresh.setRefreshing(false);
        } else {
            owner.isPolling = true;
            // All pending callbacks are dropped first, so repeated pulls never stack several poll
            // tasks and only this one stays queued.
            owner.handler.removeCallbacksAndMessages(null);
            owner.handler.postDelayed(owner.pollRunnable, 10 * 1000);
        }

    }
}
