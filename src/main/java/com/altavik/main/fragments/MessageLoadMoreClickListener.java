/*
 * Load-more click handler for MessageFragment that calls onRefresh while failedCount is below 3
 * and no request is running.
 */
package com.altavik.main.fragments;

import android.view.View;

class MessageLoadMoreClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    MessageLoadMoreClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // At the limit, or while loading, the tap is ignored with no text change; failedCount
        // rises only when the network is available.
        if (this.fragment.failedCount < 3 && !this.fragment.loading) {
            if (this.fragment.isNetworkAvailable()) {
                MessageFragment messageFragment = this.fragment;
                messageFragment.failedCount++;
            }
            this.fragment.onRefresh();
        }
    }
}
