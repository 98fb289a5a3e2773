/*
 * Retry click handler capped by the activity's lastLoadedCount: below 3 it refreshes, counting the
 * attempt only when the network is up, so offline taps refresh without using one of the three.
 */
package com.altavik.main.activitys;

import android.view.View;

class CustomerManageRetryListener implements View.OnClickListener {
    final CustomerManageActivity activity;

    CustomerManageRetryListener(CustomerManageActivity customermanageactivity) {
        this.activity = customermanageactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.lastLoadedCount < 3) {
            if (activity.isNetworkAvailable())
                activity.lastLoadedCount++;
            activity.onRefresh();
        }
    }
}
