/*
 * Handles taps on the shipped-orders empty view: taps retry through onRefresh until itemCount
 * reaches 3, after which the empty text is replaced instead.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class DeliveredEmptyViewClickListener implements View.OnClickListener {
    final HadDeliverFragment fragment;
    final View rootView;

    DeliveredEmptyViewClickListener(HadDeliverFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View view) {
        // With network, three taps take itemCount from 0 to 3 and the fourth tap shows the
        // message; offline taps refresh without counting.
        if (fragment.itemCount < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.itemCount++;
            }
            fragment.onRefresh();
        } else{
            String text = fragment.getResources().getString(R.string.not_msg_list);
            ((TextView) rootView.findViewById(R.id.tv_empty_content)).setText(text);
        }
    }
}
