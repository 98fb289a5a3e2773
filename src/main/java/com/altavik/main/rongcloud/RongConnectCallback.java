/*
 * Receives the outcome of a RongIM connect started by RongCloudHelper. After logging it, forwards
 * the success, the token rejection or the error code to the helper's listener, skipping the call
 * when no listener is registered.
 */
package com.altavik.main.rongcloud;

import com.altavik.main.util.Logger;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
	
	final RongCloudHelper helper;

	RongConnectCallback(RongCloudHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onSuccess(Object s) {
		// The library's result is cast to String before forwarding; a value of another type would
		// throw ClassCastException.
		notifySuccess((String) s);
	}

	@Override
	public void onTokenIncorrect() {
		Logger.error(RongCloudHelper.class, " RongCloudHelper connRongCloudServer onTokenIncorrect()... ");
		if (helper.listener != null) {
			helper.listener.onTokenIncorrect();
		}
	}

	public void notifySuccess(String s) {
		Logger.error(RongCloudHelper.class, " RongCloudHelper connRongCloudServer onSuccess()  s = " + s);
		if (helper.listener != null) {
			helper.listener.onConnectSuccess(s);
		}
	}
	
	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		Logger.error(RongCloudHelper.class, " RongCloudHelper connRongCloudServer onError()  errorCode = " + errorCode.toString());
		if (helper.listener != null) {
			helper.listener.onConnectError(errorCode);
		}
	}
}
