package com.altavik.main.activitys;

import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * For the withdrawal screen's single-button notice: the button only closes the dialog.
 */
class EmptyDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final DepositCashActivity activity;

    EmptyDialogListener(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
