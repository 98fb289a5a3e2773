/*
 * Answers the user-center login confirm dialog. Confirming sends the relogin broadcast, while
 * cancelling starts LoginActivity from the fragment.
 */
package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.view.dialog.ConfirmDialog.ConfirmDialogListener;

class UserCenterLoginDialogListener implements ConfirmDialogListener {

    final UserCenterFragment fragment;

    UserCenterLoginDialogListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.sendReloginBroadcast();
    }

    @Override
    public void onCancel() {
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }

}
