/*
 * Handles the load-more tap on the records list. Below a lastLoadedCount of 3 it refreshes, and it
 * increments the count only when online. At 3 or more, taps are ignored.
 */
package com.altavik.main.activitys;

import android.view.View;

class DepositRecordsMoreClickListener implements View.OnClickListener {

    final DepositRecordsActivity activity;

    DepositRecordsMoreClickListener(DepositRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lastLoadedCount < 3) {
            if (activity.isNetworkAvailable()) {
                activity.lastLoadedCount++;
            }
            activity.onRefresh();
        }
    }
}
