package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * The withdrawal screen's "not certified" dialog: confirm opens the credit certification screen,
 * cancel ("later") only closes the dialog.
 */
class CreditAuthDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final DepositCashActivity activity;

    CreditAuthDialogListener(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startActivity(new Intent(activity, CreditAuthActivity.class));
    }

    @Override
    public void onCancel() {
    }
}
