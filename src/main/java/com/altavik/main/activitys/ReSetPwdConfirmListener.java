/*
 * Answers a confirm dialog on ReSetPwdActivity. Cancelling sends the activity's relogin broadcast,
 * and confirming opens LoginActivity without finishing the reset screen, so Back returns to it.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * 重置密码 确认监听
 */
class ReSetPwdConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	
	private final ReSetPwdActivity activity;
	
	ReSetPwdConfirmListener(ReSetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.sendReloginBroadcast();
	}
	
	@Override
	public void onConfirm() {
    	Intent intent = new Intent(activity, LoginActivity.class);
    	activity.startActivity(intent);	
	}

}
