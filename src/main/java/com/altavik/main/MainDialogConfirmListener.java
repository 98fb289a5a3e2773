/*
 * Confirm-dialog callback for MainActivity: confirming calls goHome, and cancelling does nothing.
 */
package com.altavik.main;

import com.altavik.main.view.dialog.ConfirmDialog;

class MainDialogConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final MainActivity activity;

    MainDialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.goHome();
    }

    @Override
    public void onCancel() {

    }
}
