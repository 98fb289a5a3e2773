/*
 * Handles the dialog that asks the user to bind a phone number. Confirm opens the bind-phone
 * screen, and cancel does nothing.
 */
package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.BindPhoneNumActivity;
import com.altavik.main.view.dialog.ConfirmDialog;

//提示绑定手机号回调
   class UserCenterBindPhoneListener implements ConfirmDialog.ConfirmDialogListener {

    final UserCenterFragment fragment;

    UserCenterBindPhoneListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(fragment.getActivity(), BindPhoneNumActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Cancel only lets the dialog close, with no follow-up action.
     */
    @Override
    public void onCancel() {
    }
}
