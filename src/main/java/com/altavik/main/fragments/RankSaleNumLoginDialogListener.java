package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * onConfirm hands off to the fragment's relogin broadcast. onCancel opens LoginActivity from the
 * fragment's activity.
 */
class RankSaleNumLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final RankSaleNumFragment fragment;

    RankSaleNumLoginDialogListener(RankSaleNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        this.fragment.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
    }
}
