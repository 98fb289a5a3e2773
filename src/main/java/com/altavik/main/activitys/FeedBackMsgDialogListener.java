/*
 * Answers a dialog on the feedback message screen. Confirming makes the activity send its re-login
 * broadcast, and cancel starts LoginActivity.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class FeedBackMsgDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final FeedBackMsgActivity activity;

    FeedBackMsgDialogListener(FeedBackMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        //重新登录
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
