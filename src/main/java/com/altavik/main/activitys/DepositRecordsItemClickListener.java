/*
 * Receives taps on rows of the withdrawal records list, but no row triggers any action.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

class DepositRecordsItemClickListener implements AdapterView.OnItemClickListener {

    final DepositRecordsActivity activity;

    DepositRecordsItemClickListener(DepositRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
