/*
 * Handles the registration code request by relaying results to RegisterActivity's resultHandler
 * instead of touching views directly. The progress dialog opens on start and closes on success,
 * failure and cancel. A non-empty body goes out as MSG_CODE_RESULT with the text in obj. A failure
 * posts MSG_CODE_FAILED with no payload. An empty body and a cancel post nothing.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;

/**
 * 获取验证码 回调
 */
class RegisterCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	
	private final RegisterActivity activity;
	
	RegisterCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void onStart() {
		super.onStart();
		activity.showDialog(R.string.wait_min, true);
	}
	
    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> httpResult) {
    	activity.dismissDialog();
    	String result = (String) httpResult.result;
    	Logger.error(RegisterActivity.class, " 注册   获取验证码 API  result = "+result);
		if (!TextUtils.isEmpty(result)) {
			// obtainMessage ties the message to resultHandler, so sendToTarget delivers it on that
			// handler's thread.
			Message message = activity.resultHandler.obtainMessage();
			message.obj = result;
			message.what = RegisterActivity.MSG_CODE_RESULT;
			message.sendToTarget();			
		}
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
    	activity.dismissDialog();
    	Logger.error(RegisterActivity.class, " 注册   获取验证码 API  onFailure s = " + msg);
		Message message = activity.resultHandler.obtainMessage();
		message.what = RegisterActivity.MSG_CODE_FAILED;
		message.sendToTarget();		
    }

	@Override
	public void onCancelled() {
		super.onCancelled();
    	activity.dismissDialog();
	}

}
