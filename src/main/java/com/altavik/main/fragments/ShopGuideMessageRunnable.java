package com.altavik.main.fragments;

import android.os.Message;

/**
 * Sends a message with what = 1 to the fragment's handler, reached through the dismiss listener.
 */
class ShopGuideMessageRunnable implements Runnable {

    final ShopGuideDismissListener parent;

    ShopGuideMessageRunnable(ShopGuideDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Message message = parent.fragment.handler.obtainMessage();
        message.what = 1;
        message.sendToTarget();
    }

}
