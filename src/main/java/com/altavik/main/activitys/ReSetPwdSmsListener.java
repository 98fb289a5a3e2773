/*
 * Receives codes that SmsCodeObserver pulls from incoming SMS and writes them into the reset
 * screen's code field. When extraction fails, it shows the auto-fill-failed toast.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.TipsUtils;

/**
 * 短信内容 作匹配监听器
 */
class ReSetPwdSmsListener implements SmsCodeObserver.SmsCodeListener {
	
	private final ReSetPwdActivity activity;
	
	ReSetPwdSmsListener(ReSetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCodeReceived(String smsCode) {
		// A null codeEdit drops the received code silently.
		if (activity.codeEdit != null) {
			activity.codeEdit.setText(smsCode);
		}
	}

	@Override
	public void onCodeFailed() {
		TipsUtils.showToastResIdIconFlag(activity, R.string.auto_set_code_faild, R.drawable.ic_trans_crying_face, false);
	}
	
}
