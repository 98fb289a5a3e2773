package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * 确定登录dialog按钮、跳转至登录界面
 */
class AliWalletDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final SetAliWalletActivity activity;

    AliWalletDialogListener(SetAliWalletActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirm only sends the relogin broadcast; LoginActivity is opened only from
     * onCancel.
     */
    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
