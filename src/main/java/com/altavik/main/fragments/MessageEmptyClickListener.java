/*
 * Handles taps on MessageFragment's empty view. While pendingCount is below 3 and no load is
 * running, a tap refreshes; otherwise it shows the not_msg_list text in tv_empty_content.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class MessageEmptyClickListener implements View.OnClickListener {
    final View view;
    final MessageFragment fragment;

    MessageEmptyClickListener(MessageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // loading is set in MessageShopCallback.onStart and cleared by its end callbacks, so a tap
        // during a request falls through to the text. pendingCount grows only when online; for
        // example, three online taps from 0 reach the limit.
        if (this.fragment.pendingCount < 3 && !this.fragment.loading) {
            if (this.fragment.isNetworkAvailable()) {
                MessageFragment messageFragment = this.fragment;
                messageFragment.pendingCount++;
            }
            this.fragment.onRefresh();
            return;
        }
        ((TextView) this.view.findViewById(R.id.tv_empty_content)).setText(this.fragment.getResources().getString(R.string.not_msg_list));
    }
}
