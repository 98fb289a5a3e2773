/*
 * Retries the bargain screen's refresh on each click and uses the activity's lastVisibleItem field
 * as the attempt counter, so clicks do nothing once that field reaches 3.
 */
package com.altavik.main.activitys;

import android.view.View;

/**
 * BargainRetryListener
 *
 */
 class BargainRetryListener implements View.OnClickListener {

    final BargainActivity activity;
    BargainRetryListener(BargainActivity bargainActivity) {
        activity = bargainActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lastVisibleItem < 3) {
            // 重试一次
            activity.lastVisibleItem++;
            activity.onRefresh();
        }
    }
}
