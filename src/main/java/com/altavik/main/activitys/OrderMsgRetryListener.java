/*
 * Retries the order message list on click while loadedCount is below 3 and nothing is loading.
 * loadedCount rises only when the network is available, so offline taps don't use up attempts.
 */
package com.altavik.main.activitys;

import android.view.View;

/**
 * OrderMsgRetryListener
 */
class OrderMsgRetryListener implements View.OnClickListener {
    final OrderMsgMainActivity activity;

    OrderMsgRetryListener(OrderMsgMainActivity orderMsgMainActivity) {
        activity = orderMsgMainActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadedCount < 3 && !activity.loading) {
            // 重试一次
            if(activity.isNetworkAvailable()) {
                activity.loadedCount++;
            }
            activity.onRefresh();
        }
    }
}
