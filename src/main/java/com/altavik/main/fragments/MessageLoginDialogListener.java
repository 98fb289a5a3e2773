package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * onRetry hands off to the fragment's relogin broadcast. onLogin opens LoginActivity from the
 * fragment's activity.
 */
class MessageLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final MessageFragment fragment;

    MessageLoginDialogListener(MessageFragment tmpFragment) {
        this.fragment = tmpFragment;
    }

    @Override
    public void onRetry() {
        this.fragment.sendReloginBroadcast();
    }

    @Override
    public void onLogin() {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
    }
}
