package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * 已设置的微信信息编辑
 */
class WeixinEditCallback extends com.lidroid.xutils.http.a.d<Object> {
	/**
	 * Shares progressDialog with the set and code callbacks; the first to run creates it.
	 */
	final SetWeixinWalletActivity activity;

	WeixinEditCallback(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void d() {
		super.d();
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setMessage(R.string.operated_ing);
		activity.progressDialog.show();
	}

	/**
	 * Null or empty results are logged but not passed to handleUpdateResponse.
	 */
	@Override
	public void a(final com.lidroid.xutils.http.d<Object> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String result = (String) responseInfo.a;
		Logger.error(SetWeixinWalletActivity.class, " 编辑已设置的微信信息 result = " + result);
		if (!TextUtils.isEmpty(result)) {
			activity.handleUpdateResponse(result);
		}
	}

	/**
	 * Unlike the set and code callbacks, failure here also shows the disconnect toast.
	 */
	@Override
	public void a(HttpException error, String s) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Logger.error(SetWeixinWalletActivity.class, " 编辑已设置的微信信息 onFailure = " + s);
		TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
	}

	@Override
	public void e() {
		super.e();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
