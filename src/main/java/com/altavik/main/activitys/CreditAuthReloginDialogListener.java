/*
 * Answers the relogin confirm dialog on the credit-auth screen. Confirm calls the activity's
 * sendReloginBroadcast, and cancel starts LoginActivity with an explicit intent.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

class CreditAuthReloginDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final CreditAuthActivity activity;
	CreditAuthReloginDialogListener(CreditAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.sendReloginBroadcast();
	}
	
	@Override
	public void onCancel() {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
