/*
 * Answers a confirm dialog on the off-shelf fragment: confirming calls sendReloginBroadcast,
 * cancelling opens LoginActivity, so either button leads toward login.
 */
package com.altavik.main.fragments;

import android.content.Intent;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;

	GoodsOffShelfDialogListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment) {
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
