/*
 * HTTP callback for MainActivity's version check. On success it dismisses the wait dialog if one
 * exists and passes the response body, cast to String, to handleVersionResponse. On failure it
 * only logs the message.
 */
package com.altavik.main;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class UpdateCallback extends RequestCallBack<Object> {

	final MainActivity activity;

	UpdateCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
		}
		String result = (String) responseInfo.result;
		Logger.error(MainActivity.class, "  app 版本更新 result = " + result);
		activity.handleVersionResponse(result);
	}

	@Override
	public void onFailure(HttpException error, String s) {
		Logger.error(MainActivity.class, "  onFailure s = " + s);
	}
}
