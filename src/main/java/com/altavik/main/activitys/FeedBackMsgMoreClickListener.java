/*
 * Handles the load-more tap on the feedback list. When pageSize is below 3 and no request is
 * pending, it refreshes, and it bumps pageSize only when online. Otherwise the tap does nothing.
 */
package com.altavik.main.activitys;

import android.view.View;

class FeedBackMsgMoreClickListener implements View.OnClickListener {

    final FeedBackMsgActivity activity;

    FeedBackMsgMoreClickListener(FeedBackMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pageSize < 3 && !activity.pendingLoad) {
            if (activity.isNetworkAvailable()) {
                activity.pageSize++;
            }
            activity.onRefresh();
        }
    }
}
