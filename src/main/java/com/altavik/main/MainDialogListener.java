/*
 * Confirm-dialog callback for MainActivity whose confirm and cancel handlers both do nothing.
 */
package com.altavik.main;

import com.altavik.main.view.dialog.ConfirmDialog;

class MainDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final MainActivity activity;

    MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {

    }
}
