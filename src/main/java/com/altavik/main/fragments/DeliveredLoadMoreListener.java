/*
 * Retry handler for the shipped-orders list: each click calls onRefresh while pendingCount is
 * below 3, counting only clicks made while the network is available.
 */
package com.altavik.main.fragments;

import android.view.View;

class DeliveredLoadMoreListener implements View.OnClickListener {
    final HadDeliverFragment fragment;

    DeliveredLoadMoreListener(HadDeliverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.pendingCount < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.pendingCount++;
            }
            fragment.onRefresh();
        }
    }
}
