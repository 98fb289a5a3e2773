/*
 * Handles the HTTP reply to RongCloudHelper's token request. Start and failure events go straight
 * to the helper's listener, and a usable response body is passed to handleTokenResponse to be
 * parsed and used to connect.
 */
package com.altavik.main.rongcloud;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;

class TokenReGetCallback extends RequestCallBack<Object> {
	
	final RongCloudHelper helper;

	TokenReGetCallback(RongCloudHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (helper.listener != null) {
			helper.listener.onTokenRequestStart();
		}
	}
	
	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		String result = (String) responseInfo.result;
		Logger.error(RongCloudHelper.class, " 再次请求token reGetToken() onSuccess  result = " + result);
		// Results that FormatUtils.isNullOrEmptyOrNullLiteral flags are dropped without any
		// listener call, so the caller sees neither an error nor a response.
		if (!FormatUtils.isNullOrEmptyOrNullLiteral(result)) {
			helper.handleTokenResponse(result);
		}
	}

	@Override
	public void onFailure(HttpException error, String message) {
		Logger.error(RongCloudHelper.class, " 再次请求token reGetToken() onFailure  error = " + message);
		if (helper.listener != null) {
			helper.listener.onTokenRequestError(error, message);
		}
	}
	
}
