/*
 * Handles a tap on the records list footer. While pendingCount is below 3 the tap triggers a
 * refresh, and the count grows only when the network is available. After that, the footer shows
 * the no-messages text.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class DepositRecordsFooterClickListener implements View.OnClickListener {

    final DepositRecordsActivity activity;
    final View view;

    DepositRecordsFooterClickListener(DepositRecordsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Example: online taps raise pendingCount to 1, 2 and 3, each with a refresh, and the
        // fourth tap only sets the text. Offline taps refresh without counting.
        if (activity.pendingCount < 3) {
            if (activity.isNetworkAvailable()) {
                activity.pendingCount++;
            }
            activity.onRefresh();
        } else {
            TextView tips = (TextView) view.findViewById(R.id.tv_empty_content);
            tips.setText(activity.getResources().getString(R.string.not_msg_list));
        }
    }
}
