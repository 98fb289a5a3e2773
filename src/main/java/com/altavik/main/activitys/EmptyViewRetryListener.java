/*
 * Retry click for the customer list's empty view, using pendingCount as a cap of three counted
 * attempts. Each click below the cap refreshes, and counts only when online. Once pendingCount
 * reaches 3, clicks stop refreshing and the empty view's text switches to not_msg_list instead.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class EmptyViewRetryListener implements View.OnClickListener {
    final CustomerManageActivity activity;
    final View emptyView;

    EmptyViewRetryListener(CustomerManageActivity customermanageactivity, View view) {
        this.activity = customermanageactivity;
        this.emptyView = view;
    }

    @Override
    public void onClick(View view) {
        if (activity.pendingCount < 3) {
            if (activity.isNetworkAvailable())
                activity.pendingCount++;
            activity.onRefresh();
        } else {
            ((TextView) emptyView.findViewById(R.id.tv_empty_content)).setText(activity.getResources().getString(R.string.not_msg_list));
        }
    }
}
