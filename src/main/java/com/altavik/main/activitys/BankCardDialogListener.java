/*
 * Bridges the re-login ConfirmDialog on SetBankCardActivity to the activity. It holds only the
 * activity reference, and the activity does all the real work.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * 确定登录dialog按钮、跳转至登录界面
 */
class BankCardDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final SetBankCardActivity activity;

    BankCardDialogListener(SetBankCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirm only broadcasts relogin; LoginActivity is opened in onCancel.
     */
    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        // The activity serves as the Context, so LoginActivity is started from it without extra
        // flags.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
