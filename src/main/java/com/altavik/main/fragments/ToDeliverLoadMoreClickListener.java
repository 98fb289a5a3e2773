/*
 * Retries the to-deliver load-more: below 3 counted attempts it calls onRefresh, counting one only
 * when online; at 3 a click does nothing.
 */
package com.altavik.main.fragments;

import android.view.View;

class ToDeliverLoadMoreClickListener implements View.OnClickListener {

    final ToDeliverFragment fragment;

    ToDeliverLoadMoreClickListener(ToDeliverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.lastCount < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.lastCount++;
            }
            fragment.onRefresh();
        }
    }

}
