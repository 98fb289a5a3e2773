/*
 * Handles taps on RankProfitFragment's empty view by refreshing while pageIndex is below 3, then
 * showing the not_msg_list text in tv_empty_content.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class RankProfitEmptyClickListener implements View.OnClickListener {
    final View view;
    final RankProfitFragment fragment;

    RankProfitEmptyClickListener(RankProfitFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // pageIndex works as the try counter here and rises only when online. For example, at 2 an
        // online tap makes it 3 and the next tap shows the text.
        if (this.fragment.pageIndex < 3) {
            if (this.fragment.isNetworkAvailable()) {
                RankProfitFragment rankProfitFragment = this.fragment;
                rankProfitFragment.pageIndex++;
            }
            this.fragment.onRefresh();
            return;
        }
        ((TextView) this.view.findViewById(R.id.tv_empty_content)).setText(this.fragment.getResources().getString(R.string.not_msg_list));
    }
}
