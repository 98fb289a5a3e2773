/*
 * Handles taps on the income list's empty view. It retries loading while currentPage is below
 * three and no load is running; otherwise it puts the no-messages text into the empty view.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class IncomeEmptyClickListener implements View.OnClickListener {

    final IncomeMainActivity incomeActivity;
    final View emptyView;

    IncomeEmptyClickListener(IncomeMainActivity activity, View view) {
        incomeActivity = activity;
        emptyView = view;
    }

    @Override
    public void onClick(View v) {
        // The page counter advances only when a network is present, so an offline tap calls
        // onRefresh without using up an attempt. Online, a tap from currentPage 2 moves it to 3,
        // and later taps show the text.
        if (incomeActivity.currentPage < 3 && !incomeActivity.isLoading) {
            if (incomeActivity.isNetworkAvailable()) {
                incomeActivity.currentPage++;
            }
            incomeActivity.onRefresh();
        } else {
            TextView tvEmptyContent = (TextView) emptyView.findViewById(R.id.tv_empty_content);
            tvEmptyContent.setText(incomeActivity.getResources().getString(R.string.not_msg_list));
        }
    }
}
