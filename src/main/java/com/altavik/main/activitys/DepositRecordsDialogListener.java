/*
 * Answers a dialog on the withdrawal records screen. Confirming makes the activity send its
 * re-login broadcast, and cancelling starts LoginActivity directly.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class DepositRecordsDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final DepositRecordsActivity activity;

    DepositRecordsDialogListener(DepositRecordsActivity activity) {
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
