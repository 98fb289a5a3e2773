/*
 * Handles the reply to the credit-auth SMS-code request by posting messages to the activity's
 * resultHandler. Non-empty text goes as MSG_SEND_CODE_RESULT with the text in obj. It shows no
 * dialog or toast and parses nothing, leaving the handler to decide what the reply means.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class CreditAuthSmsCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final CreditAuthActivity activity;
	CreditAuthSmsCallback(CreditAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		String s = (String) responseInfo.result;
		Logger.error(CreditAuthActivity.class, " [信用认证] 获取短信验证码 result = " + s);
		// An empty result sends nothing. Only a failure sends MSG_SEND_CODE_RETRY.
		if (!TextUtils.isEmpty(s)) {
			Message m = activity.resultHandler.obtainMessage();
			m.obj = s;
			m.what = CreditAuthActivity.MSG_SEND_CODE_RESULT;
			m.sendToTarget();
		} 
	}
	
	@Override
	public void onFailure(HttpException e, String s) {
		Logger.error(CreditAuthActivity.class, " [信用认证] 获取短信验证码 onFailure s = " + s);
		// Always MSG_SEND_CODE_RETRY on failure, with no message text.
		Message m = activity.resultHandler.obtainMessage();
		m.what = CreditAuthActivity.MSG_SEND_CODE_RETRY;
		m.sendToTarget();
	}
}
