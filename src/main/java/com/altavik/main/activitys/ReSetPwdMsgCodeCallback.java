/*
 * Drives the verification-code request for ReSetPwdActivity. A progress dialog opens when the
 * request starts and is dismissed on success, failure or cancellation. A non-empty response body
 * is handed to handleMsgCodeResponse. An empty body and failures are only logged, so the user sees
 * nothing beyond the closed dialog.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;

/**
 * 获取验证码 回调
 */
class ReSetPwdMsgCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	
	private final ReSetPwdActivity activity;

	ReSetPwdMsgCodeCallback(ReSetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
    	activity.showDialog(R.string.get_phone_code_ing, false);
	}
	
    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> httpResult) {
    	activity.dismissDialog();
    	String result = (String) httpResult.result;
    	Logger.error(ReSetPwdActivity.class, "   获取验证码 API  result = "+result);
		// The body is cast to String, so the request must return text; a null or empty body skips
		// handling.
		if (!TextUtils.isEmpty(result)) {
			activity.handleMsgCodeResponse(result);
		}
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
    	activity.dismissDialog();
    	Logger.error(ReSetPwdActivity.class, " 获取验证码 API  onFailure s = " + msg);
    }

	@Override
	public void onCancelled() {
		super.onCancelled();
    	activity.dismissDialog();
	}

}
