/*
 * Fills SetWeixinWalletActivity's code field when the SmsCodeObserver reports a code, and shows a
 * failure toast when the observer reports that it failed.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.TipsUtils;

/**
 * 自动更新校验码
 */
class WeixinAutoCodeListener implements SmsCodeObserver.SmsCodeListener {
	final SetWeixinWalletActivity activity;

	WeixinAutoCodeListener(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCodeReceived(String code) {
		// Skips the fill when the activity's input view is not set.
		if (activity.msgCodeInput != null) {
			activity.msgCodeInput.setText(code);
		}
	}

	@Override
	public void onCodeFailed() {
		TipsUtils.showToastResIdIconFlag(activity, R.string.auto_set_code_faild, R.drawable.ic_trans_crying_face, false);
	}
}
