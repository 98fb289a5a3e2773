/*
 * Handles both buttons of a ConfirmDialog on MultiMsgActivity. Confirm calls sendReloginBroadcast
 * on the activity. Cancel starts LoginActivity with a plain intent from that activity.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog.ConfirmDialogListener;

/**
 * MultiMsgDialogListener
 */
class MultiMsgDialogListener implements ConfirmDialogListener {

    final MultiMsgActivity activity;
    MultiMsgDialogListener(MultiMsgActivity multiMsgActivity) {
        activity = multiMsgActivity;
    }

    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
    }

}
