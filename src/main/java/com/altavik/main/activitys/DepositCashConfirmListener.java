/*
 * Reacts to a cash-out confirm dialog. Confirming opens the withdrawal records only when
 * actionType is "1". Any other type, and cancel, do nothing.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.altavik.main.view.dialog.ConfirmDialog;

class DepositCashConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final DepositCashActivity activity;
    final String actionType;

    DepositCashConfirmListener(DepositCashActivity activity, String actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onConfirm() {
        if (TextUtils.equals("1", actionType)) {
            activity.openDepositRecords();
        }
    }

    @Override
    public void onCancel() {
    }
}
