/*
 * Confirm saves the QR code image through the shop QR code screen, and cancel does nothing.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.dialog.ConfirmDialog;

class ShopQRcodePrimaryDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final ShopQRcodeActivity activity;

    ShopQRcodePrimaryDialogListener(ShopQRcodeActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        this.activity.saveQrCodeImage();
    }

    public void onCancel() {
    }

}
