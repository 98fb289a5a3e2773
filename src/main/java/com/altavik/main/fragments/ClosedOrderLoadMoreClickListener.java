/*
 * Retry handler for the closed-orders list that refreshes while errorPageCount is below 3.
 */
package com.altavik.main.fragments;

import android.view.View;

class ClosedOrderLoadMoreClickListener implements View.OnClickListener {

    final ClosedOrderFragment fragment;

    ClosedOrderLoadMoreClickListener(ClosedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.errorPageCount < 3) {
            // The tap is counted only when the network is available, so offline taps refresh
            // without using up one of the three tries.
            if (fragment.isNetworkAvailable())
                fragment.errorPageCount++;
            fragment.onRefresh();
        }
    }
}
