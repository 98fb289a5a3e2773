/*
 * Handles a tap on the feedback list footer. While pageIndex is below 3 and no load is pending, it
 * refreshes, and it counts the tap only when online. Otherwise the footer shows the no-messages
 * text.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class FeedBackMsgFooterClickListener implements View.OnClickListener {

    final FeedBackMsgActivity activity;
    final View view;

    FeedBackMsgFooterClickListener(FeedBackMsgActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A pending load also falls to the else branch, so a tap during a request sets the footer
        // text instead of refreshing.
        if (activity.pageIndex < 3 && !activity.pendingLoad) {
            if (activity.isNetworkAvailable()) {
               activity. pageIndex++;
            }
            activity.onRefresh();
        } else {
            TextView tips = (TextView) view.findViewById(R.id.tv_empty_content);
            tips.setText(activity.getResources().getString(R.string.not_msg_list));
        }
    }
}
