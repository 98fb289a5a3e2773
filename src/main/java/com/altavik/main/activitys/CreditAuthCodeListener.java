/*
 * Puts an SMS verification code read by the observer into the credit-auth screen's message-code
 * field when that field exists. If reading fails, it shows a toast saying the code could not be
 * filled in.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.TipsUtils;

class CreditAuthCodeListener implements SmsCodeObserver.SmsCodeListener{

	final CreditAuthActivity activity;
	CreditAuthCodeListener(CreditAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCodeReceived(String code) {
		if (activity.msgCodeEdit != null) {
			activity.msgCodeEdit.setText(code);
		}
	}
	
	@Override
	public void onCodeFailed() {
		TipsUtils.showToastResIdIconFlag(activity, R.string.auto_set_code_faild, R.drawable.ic_trans_crying_face, false);
	}
}
