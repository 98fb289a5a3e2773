/*
 * Handles taps on the on-sale goods empty view: taps retry through onRefresh until requestCount
 * reaches 3, after which the empty text becomes the no-goods message.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class EmptyViewClickListener implements View.OnClickListener {
    final GoodsMgrSaleFragment fragment;
    final View rootView;

    EmptyViewClickListener(GoodsMgrSaleFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        // Only taps made while the network is available are counted, so offline taps keep
        // retrying; three online taps take the count from 0 to 3.
        if (fragment.requestCount < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.requestCount++;
            }
            fragment.onRefresh();
        } else {
            String text = fragment.getResources().getString(R.string.not_goods_list_item);
            ((TextView) rootView.findViewById(R.id.tv_empty_content)).setText(text);
        }
    }
}
