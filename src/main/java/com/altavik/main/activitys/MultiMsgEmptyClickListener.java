/*
 * Handles taps on the message list's empty view. While pageNumber is below 3 and nothing is
 * loading, a tap retries through onRefresh. Otherwise it replaces the empty text with
 * not_msg_list.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

/**
 * MultiMsgEmptyClickListener
 */
class MultiMsgEmptyClickListener implements View.OnClickListener {

    final MultiMsgActivity activity;
    final View emptyView;

    MultiMsgEmptyClickListener(MultiMsgActivity multiMsgActivity, View view) {
        activity = multiMsgActivity;
        emptyView = view;
    }

    @Override
    public void onClick(View v) {
        if (activity.pageNumber < 3 && !activity.loading) {
            // 重试一次
            if(activity.isNetworkAvailable()) {
                activity.pageNumber ++;
            }
            activity.onRefresh();
        } else {
            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty_content);
            emptyTextView.setText(
                    activity.getResources().getString(R.string.not_msg_list));
        }
    }

}
