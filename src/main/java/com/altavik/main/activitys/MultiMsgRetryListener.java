/*
 * Retries the message list on click while pageSize is below 3 and nothing is loading. pageSize
 * rises only when the network is available, so offline retries are not counted.
 */
package com.altavik.main.activitys;

import android.view.View;

/**
 * MultiMsgRetryListener
 */
class MultiMsgRetryListener implements View.OnClickListener {
    final MultiMsgActivity activity;

    MultiMsgRetryListener(MultiMsgActivity multiMsgActivity)  {
        activity = multiMsgActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pageSize < 3 && !activity.loading) {
            if(activity.isNetworkAvailable()) {
                activity.pageSize ++;
            }
            activity.onRefresh();
        }
    }
}
