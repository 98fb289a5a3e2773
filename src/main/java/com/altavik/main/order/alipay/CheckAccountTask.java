/*
 * Asks the payment SDK on a background thread whether an account is present, and reports the
 * answer through onAccountChecked, which therefore runs off the main thread.
 */
package com.altavik.main.order.alipay;

import com.alipay.sdk.app.PayTask;

class CheckAccountTask implements Runnable {

    final AlipayManager manager;

    CheckAccountTask(AlipayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(manager.activity);
        boolean isAccountExist = payTask.checkAccountIfExist();

        if (manager.callback != null) {
            manager.callback.onAccountChecked(isAccountExist);
        }
    }
}
