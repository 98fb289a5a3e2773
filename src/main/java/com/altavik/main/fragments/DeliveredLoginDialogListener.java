/*
 * Answers the shipped-orders relogin dialog: confirming asks the fragment to send its relogin
 * broadcast, while cancelling opens LoginActivity directly from the fragment.
 */
package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.view.dialog.ConfirmDialog;

class DeliveredLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final HadDeliverFragment fragment;

    DeliveredLoginDialogListener(HadDeliverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
    }
}
