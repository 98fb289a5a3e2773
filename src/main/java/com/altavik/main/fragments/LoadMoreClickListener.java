/*
 * Retry handler for the on-sale goods list: clicks call onRefresh while errorCount is below 3, and
 * only clicks made while the network is available raise the count.
 */
package com.altavik.main.fragments;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final GoodsMgrSaleFragment fragment;

    LoadMoreClickListener(GoodsMgrSaleFragment fragment) {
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
