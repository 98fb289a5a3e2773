/*
 * Retry handler for the all-orders list: each click calls onRefresh while errorCount is below 3,
 * but only clicks made while the network is available raise the count.
 */
package com.altavik.main.fragments;

import android.view.View;

class AllOrdersLoadMoreListener implements View.OnClickListener {
    final AllOrdersFragment fragment;

    AllOrdersLoadMoreListener(AllOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.errorCount < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.errorCount++;
            }
            fragment.onRefresh();
        }
    }
}
