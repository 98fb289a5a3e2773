/*
 * Answers a ConfirmDialog on OrderMsgMainActivity. Confirming calls sendReloginBroadcast on that
 * activity, and cancelling opens LoginActivity directly through a plain intent started from it.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog.ConfirmDialogListener;

/**
 * OrderMsgDialogListener
 */
class OrderMsgDialogListener implements ConfirmDialogListener {
    final OrderMsgMainActivity activity;

    OrderMsgDialogListener(OrderMsgMainActivity orderMsgMainActivity) {
        activity = orderMsgMainActivity;
    }

    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        // 直接登录
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
    }

}
