/*
 * Retries the to-pay load-more: below 3 counted attempts it calls onRefresh, counting one only
 * when online; at 3 a click does nothing.
 */
package com.altavik.main.fragments;

import android.view.View;

class ToPayLoadMoreClickListener implements View.OnClickListener {

    final ToPayFragment fragment;

    ToPayLoadMoreClickListener(ToPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.errorCount < 3) {
            if (fragment.isNetworkAvailable()) {
                fragment.errorCount++;
            }
            fragment.onRefresh();
        }
    }

}
