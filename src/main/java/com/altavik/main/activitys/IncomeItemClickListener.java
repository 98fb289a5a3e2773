/*
 * An item click listener for the income list whose onItemClick does nothing, so tapping a row has
 * no effect.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

class IncomeItemClickListener implements AdapterView.OnItemClickListener {

    final IncomeMainActivity incomeActivity;

    IncomeItemClickListener(IncomeMainActivity activity) {
        incomeActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
