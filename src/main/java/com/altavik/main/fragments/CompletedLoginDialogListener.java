/*
 * Handles the two buttons of a confirm dialog on the completed-orders screen. Confirm asks the
 * fragment to broadcast a relogin, and cancel opens the login screen.
 */
package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.view.dialog.ConfirmDialog;

class CompletedLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final CompletedFragment fragment;

    CompletedLoginDialogListener(CompletedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        // The fragment's activity supplies the intent's context, so the fragment must still be
        // attached when cancel is pressed.
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
