/*
 * When run, asks the fragment to schedule its share guide for the view given at construction.
 */
package com.altavik.main.fragments;

import android.view.View;

class ShopViewUpdateRunnable implements Runnable {

    final ShopFragment fragment;

    final View view;

    ShopViewUpdateRunnable(ShopFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.scheduleShareGuide(view);
    }
}
