package com.altavik.main.fragments;

import android.os.Message;

/**
 * Sends a message with what = ShopFragment.MSG_SHOW_SHARE_GUIDE to the fragment's handler, reached
 * through the dismiss listener.
 */
class ShopGuideMessageRunnable implements Runnable {

    final ShopGuideDismissListener parent;

    ShopGuideMessageRunnable(ShopGuideDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Message message = parent.fragment.handler.obtainMessage();
        message.what = ShopFragment.MSG_SHOW_SHARE_GUIDE;
        message.sendToTarget();
    }

}
