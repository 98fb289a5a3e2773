/*
 * Click listener that ignores every click; the fragment it holds is never read.
 */
package com.altavik.main.fragments;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MarketFragment fragment;

    NoOpClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //Do nothing
    }
}
