/*
 * Answers a dialog on the cash-out screen. Confirming makes the activity send its re-login
 * broadcast, and cancelling starts LoginActivity directly.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class DepositCashDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final DepositCashActivity activity;

    DepositCashDialogListener(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
