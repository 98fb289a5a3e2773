/*
 * When run, turns on the fragment's swipe-refresh indicator; setting it this way starts no loading
 * by itself.
 */
package com.altavik.main.fragments;

class ShopRefreshRunnable implements Runnable {

    final ShopFragment fragment;

    ShopRefreshRunnable(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeLayout.setRefreshing(true);
    }
}
