/*
 * Confirm listener on the cash-out screen. Confirming starts SetDepositActivity from the cash-out
 * activity, and cancelling does nothing.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class DepositCashSetDepositListener implements ConfirmDialog.ConfirmDialogListener {

    final DepositCashActivity activity;

    DepositCashSetDepositListener(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, SetDepositActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
