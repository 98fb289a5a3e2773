/*
 * Load-more click handler for RankSaleNumFragment that calls onRefresh while totalPages is below
 * 3, raising totalPages only when online; at 3 or more the tap does nothing.
 */
package com.altavik.main.fragments;

import android.view.View;

class RankSaleNumLoadMoreClickListener implements View.OnClickListener {
    final RankSaleNumFragment fragment;

    RankSaleNumLoadMoreClickListener(RankSaleNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.totalPages < 3) {
            if (this.fragment.isNetworkAvailable()) {
                RankSaleNumFragment rankSaleNumFragment = this.fragment;
                rankSaleNumFragment.totalPages++;
            }
            this.fragment.onRefresh();
        }
    }
}
