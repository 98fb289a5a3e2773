/*
 * Handles the reply to the SMS-code request made while binding a phone, turning each outcome into
 * a message on the activity's handler. Non-empty text goes as MSG_SEND_CODE with the text in obj.
 * The handler, not this class, reads the reply. There is no onStart override, so no dialog is
 * shown.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class BindPhoneSmsCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final BindPhoneNumActivity activity;
	BindPhoneSmsCallback(BindPhoneNumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		String s = (String) responseInfo.result;
		Logger.error(BindPhoneNumActivity.class, " [绑定手机号] 获取短信验证码 result = " + s);
		// An empty result sends no message at all. Only a failure sends MSG_RETRY.
		if (!TextUtils.isEmpty(s)) {
			Message m = activity.handler.obtainMessage();
			m.obj = s;
			m.what = BindPhoneNumActivity.MSG_SEND_CODE;
			m.sendToTarget();
		} 
	}
	
	@Override
	public void onFailure(HttpException e, String s) {
		Logger.error(BindPhoneNumActivity.class, " [绑定手机号] 获取短信验证码 onFailure s = " + s);
		// Always MSG_RETRY on failure, with no message text.
		Message m = activity.handler.obtainMessage();
		m.what = BindPhoneNumActivity.MSG_RETRY;
		m.sendToTarget();
	}
}
