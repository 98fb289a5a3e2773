/*
 * Handles a ConfirmDialog on PayDepositActivity. Confirm passes the string given at construction
 * to callPhone2, and cancel does nothing.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.dialog.ConfirmDialog.ConfirmDialogListener;

/**
 * PayConfirmDialogListener
 *
 */
class PayConfirmDialogListener implements ConfirmDialogListener {

    final PayDepositActivity activity;
    final String payData;

    PayConfirmDialogListener(PayDepositActivity payDepositActivity, String data) {
        activity = payDepositActivity;
        payData = data;
    }

    @Override
    public void onConfirm() {
        activity.callPhone2(payData);
    }

    @Override
    public void onCancel() {
    }

}
