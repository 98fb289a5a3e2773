package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class WeixinCodeCallback extends com.lidroid.xutils.http.a.d<Object> {
	final SetWeixinWalletActivity activity;

	WeixinCodeCallback(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	/**
	 * Creates the shared progressDialog if missing and shows the code-request message.
	 */
	@Override
	public void d() {
		super.d();
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setMessage(R.string.get_phone_code_ing);
		activity.progressDialog.show();
	}

	/**
	 * Null or empty results are logged and never reach handleMsgCodeResponse.
	 */
	@Override
	public void a(final com.lidroid.xutils.http.d<Object> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String result = (String) responseInfo.a;
		Logger.error(SetWeixinWalletActivity.class, "   获取验证码 API  result = " + result);
		if (!TextUtils.isEmpty(result)) {
			activity.handleMsgCodeResponse(result);
		}
	}

	@Override
	public void e() {
		super.e();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * Failure only logs; no toast is shown.
	 */
	@Override
	public void a(HttpException error, String s) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Logger.error(SetWeixinWalletActivity.class, " 获取验证码 API  onFailure s = " + s);
	}
}
