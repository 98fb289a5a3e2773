/*
 * Answers a confirm dialog in CustomerManageActivity: confirm asks the activity to send its
 * relogin broadcast, while cancel opens LoginActivity directly without finishing the current
 * screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class CustomerManageDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final CustomerManageActivity activity;

    CustomerManageDialogListener(CustomerManageActivity customermanageactivity) {
        this.activity = customermanageactivity;
    }

    @Override
    public void onConfirm() {
        activity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
