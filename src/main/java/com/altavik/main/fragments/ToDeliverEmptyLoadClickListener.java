/*
 * Retries the to-deliver load from the empty view. While lastPage is below 3 it refreshes again;
 * after that it replaces the empty-view text with not_msg_list.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class ToDeliverEmptyLoadClickListener implements View.OnClickListener {

    final ToDeliverFragment fragment;

    final View rootView;

    ToDeliverEmptyLoadClickListener(ToDeliverFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        // lastPage rises only when the network is available, so offline taps retry without using
        // up an attempt. An online tap at 2 makes it 3, and later taps only set the text.
        if (fragment.lastPage < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.lastPage++;
            }
            fragment.onRefresh();
        } else {
            TextView mTvEmptyContent = (TextView) rootView.findViewById(R.id.tv_empty_content);
            mTvEmptyContent.setText(fragment.getResources().getString(R.string.not_msg_list));
        }
    }

}
