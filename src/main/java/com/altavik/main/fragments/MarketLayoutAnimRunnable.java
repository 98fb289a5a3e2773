/*
 * Runnable that replays the layout animation of MarketFragment's list and scrolls its content to x
 * 0, y 200 pixels; when listView is null it does nothing.
 */
package com.altavik.main.fragments;

class MarketLayoutAnimRunnable implements Runnable {
    final MarketFragment fragment;

    MarketLayoutAnimRunnable(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.listView != null) {
            this.fragment.listView.scheduleLayoutAnimation();
            this.fragment.listView.scrollTo(0, 200);
        }
    }
}
