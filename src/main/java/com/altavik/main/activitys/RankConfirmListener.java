/*
 * Answers a confirm dialog on RankActivity. Cancelling sends the activity's relogin broadcast, and
 * confirming opens LoginActivity without finishing the rank screen, so Back returns to it.
 */
package com.altavik.main.activitys;

import android.content.Intent;

import com.altavik.main.view.dialog.ConfirmDialog;

/**
 * 小店排名 确认监听
 */
class RankConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	
	private final RankActivity activity;
	
	RankConfirmListener(RankActivity activity) {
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
