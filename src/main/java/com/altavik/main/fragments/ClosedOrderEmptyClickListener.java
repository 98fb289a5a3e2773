/*
 * Click handler for the closed-orders empty view. It retries the load a limited number of times,
 * then shows a no-messages text instead.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class ClosedOrderEmptyClickListener implements View.OnClickListener {

    final ClosedOrderFragment fragment;
    final View view;

    ClosedOrderEmptyClickListener(ClosedOrderFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // When emptyPageCount is 0, 1 or 2, a tap refreshes; at 3 the text is set instead. The
        // count only rises when the network is up, so offline taps still refresh without using a
        // try.
        if (fragment.emptyPageCount < 3) {
            if (fragment.isNetworkAvailable())
                fragment.emptyPageCount++;
            fragment.onRefresh();
        } else {
            ((TextView) view.findViewById(R.id.tv_empty_content)).setText(fragment.getResources().getString(R.string.not_msg_list));
        }
    }
}
