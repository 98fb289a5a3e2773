/*
 * Answers GoodsShelvesActivity's confirm dialog. Confirming asks the activity to send its relogin
 * broadcast, and cancelling opens LoginActivity without finishing the shelves screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class ShelvesLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final GoodsShelvesActivity shelvesActivity;

    ShelvesLoginDialogListener(GoodsShelvesActivity activity) {
        shelvesActivity = activity;
    }

    @Override
    public void onConfirm() {
        shelvesActivity.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        shelvesActivity.startActivity(new Intent(shelvesActivity, LoginActivity.class));
    }
}
