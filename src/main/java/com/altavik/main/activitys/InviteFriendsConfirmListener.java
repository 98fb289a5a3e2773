/*
 * Answers a confirm dialog on InviteFriendsActivity: confirming saves the QR code to the gallery
 * through the activity, and cancelling does nothing.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.dialog.ConfirmDialog;

class InviteFriendsConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final InviteFriendsActivity inviteActivity;

    InviteFriendsConfirmListener(InviteFriendsActivity activity) {
        inviteActivity = activity;
    }

    @Override
    public void onConfirm() {
        inviteActivity.saveQrToGallery();
    }

    @Override
    public void onCancel() {
    }
}
