/*
 * Receives the response to the order-save POST sent by WXPayEntryActivity and hands it back to
 * that activity. A success passes the response text to handlePayResult, while a failure shows the
 * pay-fail toast and closes the activity.
 */
package com.altavik.main.wxapi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;

class PayOrderCallback extends RequestCallBack<Object>{
	final WXPayEntryActivity activity;

	PayOrderCallback(WXPayEntryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		String result = responseInfo.result.toString();
		Logger.error(WXPayEntryActivity.class, " 微信支付回调请求 订单信息 result = " + result);
		activity.handlePayResult(result);
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.error(WXPayEntryActivity.class, " 微信支付回调请求 订单信息 error = " + msg);
		activity.showToast2(R.string.pay_fail);
		activity.finish();
	}
}
