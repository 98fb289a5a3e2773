/*
 * Handles taps on the AllOrdersFragment empty view by retrying a refresh a limited number of
 * times, then showing the not_msg_list text in tv_empty_content.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class AllOrdersEmptyClickListener implements View.OnClickListener {
    final View view;
    final AllOrdersFragment fragment;

    AllOrdersEmptyClickListener(AllOrdersFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // retryCount rises only when the network is up, so offline taps refresh without using a
        // try. For example, from 0 three online taps reach 3 and the fourth tap shows the text.
        if (this.fragment.retryCount < 3) {
            if (this.fragment.isNetworkAvailable()) {
                AllOrdersFragment allOrdersFragment = this.fragment;
                allOrdersFragment.retryCount++;
            }
            this.fragment.onRefresh();
            return;
        }
        ((TextView) this.view.findViewById(R.id.tv_empty_content)).setText(this.fragment.getResources().getString(R.string.not_msg_list));
    }
}
