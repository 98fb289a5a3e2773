/*
 * Tracks the WeChat-wallet verification-code request for SetWeixinWalletActivity. onStart lazily
 * creates the activity's shared progressDialog and shows the fetching-code text, and success,
 * cancellation and failure each close it if present. Non-empty String responses are handed to
 * handleMsgCodeResponse, and failures are only logged.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class WeixinCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	final SetWeixinWalletActivity activity;

	WeixinCodeCallback(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The edit, set and user-info listeners also use progressDialog, so a single instance is
		// reused and relabelled for each request.
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setMessage(R.string.get_phone_code_ing);
		activity.progressDialog.show();
	}

	@Override
	public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String result = (String) responseInfo.result;
		Logger.error(SetWeixinWalletActivity.class, "   获取验证码 API  result = " + result);
		if (!TextUtils.isEmpty(result)) {
			activity.handleMsgCodeResponse(result);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onFailure(HttpException error, String s) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Logger.error(SetWeixinWalletActivity.class, " 获取验证码 API  onFailure s = " + s);
	}
}
