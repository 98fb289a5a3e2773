/*
 * Load-more click handler for RankProfitFragment that calls onRefresh while totalPages is below 3,
 * raising totalPages only when online; at 3 or more the tap is ignored.
 */
package com.altavik.main.fragments;

import android.view.View;

class RankProfitLoadMoreClickListener implements View.OnClickListener {
    final RankProfitFragment fragment;

    RankProfitLoadMoreClickListener(RankProfitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.totalPages < 3) {
            if (this.fragment.isNetworkAvailable()) {
                RankProfitFragment rankProfitFragment = this.fragment;
                rankProfitFragment.totalPages++;
            }
            this.fragment.onRefresh();
        }
    }
}
