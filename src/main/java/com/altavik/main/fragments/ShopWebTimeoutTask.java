package com.altavik.main.fragments;

import android.os.Message;

import com.altavik.main.util.Logger;

import java.util.TimerTask;

/**
 * Checks the progress value captured when the task was built, not the page's live progress.
 */
class ShopWebTimeoutTask extends TimerTask {
    final int progress;
    final ShopFragment fragment;

    ShopWebTimeoutTask(ShopFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Page not fully loaded when the timer fires: report a timeout and stop the timer
        if (this.progress < 100) {
            Logger.error(ShopFragment.class, "  webview  加载超时。。。 ");
            Message message = this.fragment.handler.obtainMessage();
            // The timeout is reported to the fragment's handler as message
            // ShopFragment.MSG_WEB_TIMEOUT with no payload.
            message.what = ShopFragment.MSG_WEB_TIMEOUT;
            message.sendToTarget();
            if (this.fragment.timer != null) {
                // Cancelling stops any further runs of this timer, and purge drops cancelled tasks
                // from its queue.
                this.fragment.timer.cancel();
                this.fragment.timer.purge();
            }
        }
    }
}
