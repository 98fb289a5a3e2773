/*
 * Answers IncomeMainActivity's confirm dialog. Confirming asks the activity to send its relogin
 * broadcast, and cancelling opens LoginActivity without finishing the income screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class IncomeLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final IncomeMainActivity incomeActivity;

    IncomeLoginDialogListener(IncomeMainActivity activity) {
        incomeActivity = activity;
    }

    @Override
    public void onConfirm() {
        incomeActivity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        incomeActivity.startActivity(new Intent(incomeActivity, LoginActivity.class));
    }
}
