/*
 * Handles the request that edits WeChat wallet details already set on SetWeixinWalletActivity. The
 * shared progressDialog is created if null, shown with the in-progress message, then dismissed on
 * every completion path. A non-empty response goes to handleUpdateResponse, and on failure the
 * user also gets a disconnect toast.
 */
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
class WeixinEditCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	final SetWeixinWalletActivity activity;

	WeixinEditCallback(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setMessage(R.string.operated_ing);
		activity.progressDialog.show();
	}

	@Override
	public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// The body is cast to String, so the request must be issued with a String result. Null and
		// empty bodies stop here with no feedback.
		String result = (String) responseInfo.result;
		Logger.error(SetWeixinWalletActivity.class, " 编辑已设置的微信信息 result = " + result);
		if (!TextUtils.isEmpty(result)) {
			activity.handleUpdateResponse(result);
		}
	}

	@Override
	public void onFailure(HttpException error, String s) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Logger.error(SetWeixinWalletActivity.class, " 编辑已设置的微信信息 onFailure = " + s);
		TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
