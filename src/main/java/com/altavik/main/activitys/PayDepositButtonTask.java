/*
 * Sets both payment layouts on PayDepositActivity to the enabled flag fixed at construction and
 * skips any layout that is still null. As a Runnable, it can be posted to run later.
 */
package com.altavik.main.activitys;

/**
 * PayDepositButtonTask
 */
class PayDepositButtonTask implements Runnable {

    final PayDepositActivity activity;
    final boolean enabled;

    PayDepositButtonTask(PayDepositActivity payDepositActivity, boolean b) {
        activity = payDepositActivity;
        enabled = b;
    }

    @Override
    public void run() {
        if (activity.weixinPayLayout != null) {
            activity.weixinPayLayout.setEnabled(enabled);
        }
        if( activity.alipayLayout != null) {
            activity.alipayLayout.setEnabled(enabled);
        }
    }

}
