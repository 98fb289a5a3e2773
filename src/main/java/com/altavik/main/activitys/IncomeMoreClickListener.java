/*
 * Handles the income screen's more button by retrying through onRefresh while pageSize is below
 * three and no load is running. pageSize grows only when a network is available, so offline taps
 * don't count toward the limit.
 */
package com.altavik.main.activitys;

import android.view.View;

class IncomeMoreClickListener implements View.OnClickListener {

    final IncomeMainActivity incomeActivity;

    IncomeMoreClickListener(IncomeMainActivity activity) {
        incomeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (incomeActivity.pageSize < 3 && !incomeActivity.isLoading) {
            if (incomeActivity.isNetworkAvailable()) {
                incomeActivity.pageSize++;
            }
            incomeActivity.onRefresh();
        }
    }
}
