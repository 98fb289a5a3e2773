/*
 * Handles the request that first saves a WeChat wallet on SetWeixinWalletActivity. onStart reuses
 * or creates the shared progressDialog with the setting-wallet message, and success, failure and
 * cancel each dismiss it. A non-empty String response is passed to handleSubmitResponse, and a
 * failure is only logged, so the user sees no message.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * 设置微信钱包
 */
class WeixinWalletSetCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	final SetWeixinWalletActivity activity;

	WeixinWalletSetCallback(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setMessage(R.string.setting_wallet);
		activity.progressDialog.show();
	}

	@Override
	public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String result = (String) responseInfo.result;
		Logger.error(SetWeixinWalletActivity.class, " 设置微信钱包 result = " + result);
		// TextUtils.isEmpty treats null and "" alike, so either one ends the callback once the
		// dialog has closed.
		if (!TextUtils.isEmpty(result)) {
			activity.handleSubmitResponse(result);
		}
	}

	@Override
	public void onFailure(HttpException error, String s) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Logger.error(SetWeixinWalletActivity.class, " 设置微信钱包 onFailure  s = " + s);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
