/*
 * Receives codes that SmsCodeObserver pulls from incoming SMS and writes them into the
 * registration code field. When extraction fails, it shows the auto-fill-failed toast.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.TipsUtils;

/**
 * 匹配到监听到短信之后 的回调 监听
 */
class RegisterSmsListener implements SmsCodeObserver.SmsCodeListener {
	
	private final RegisterActivity activity;
	
	RegisterSmsListener(RegisterActivity activity) {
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
