/*
 * Handles both buttons of a ConfirmDialog on OrderDetailActivity. Confirm calls the activity's
 * sendReloginBroadcast, and cancel starts LoginActivity at once with a plain intent.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog.ConfirmDialogListener;

/**
 * OrderDetailDialogListener
 */
class OrderDetailDialogListener implements ConfirmDialogListener {

    final OrderDetailActivity activity;

    OrderDetailDialogListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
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
