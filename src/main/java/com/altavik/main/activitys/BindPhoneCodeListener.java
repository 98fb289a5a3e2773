/*
 * Puts an SMS verification code read by the observer into the activity's code field, doing nothing
 * if that field is null. When the code can't be read, it shows a failure toast instead.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.TipsUtils;

class BindPhoneCodeListener implements SmsCodeObserver.SmsCodeListener{

	final BindPhoneNumActivity activity;
	BindPhoneCodeListener(BindPhoneNumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCodeReceived(String code) {
		if (activity.codeEdit != null) {
			activity.codeEdit.setText(code);
		}
	}
	
	@Override
	public void onCodeFailed() {
		TipsUtils.showToastResIdIconFlag(activity, R.string.auto_set_code_faild, R.drawable.ic_trans_crying_face, false);
	}
}
