/*
 * Routes the two buttons of a confirm dialog on the shop manage screen: confirm asks the activity
 * to send its relogin broadcast, and cancel opens the login screen directly.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class ShopManageDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final ShopManageActivity activity;

    ShopManageDialogListener(ShopManageActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        this.activity.sendReloginBroadcast();
    }

    public void onCancel() {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }

}
