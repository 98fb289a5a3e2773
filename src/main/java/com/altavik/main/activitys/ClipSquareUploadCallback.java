/*
 * Tracks an image upload made through an xUtils request callback and shares the activity's
 * loadingDialog3 field with ClipSquareUploadJsonCallback. onStart shows the dialog, and success,
 * failure and cancel each dismiss it. A non-empty result reaches resultHandler as
 * MSG_UPLOAD_RESULT with the text in obj. A failure shows an upload-failed toast.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

class ClipSquareUploadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final ClipSquareImageActivity activity;
	ClipSquareUploadCallback(ClipSquareImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() { 
		super.onStart();
		// The dialog is created once per activity and reused by both upload callbacks. Its message
		// is set again on every start.
		if (activity.loadingDialog3 == null) {
			activity.loadingDialog3 = LoadingDialog.create(activity);
		}
		activity.loadingDialog3.setMessage(R.string.upload_shop_avatar);
		activity.loadingDialog3.show();
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.loadingDialog3 != null) {
			activity.loadingDialog3.dismiss();
		}
		String s = (String) responseInfo.result;
		Logger.error(ClipSquareImageActivity.class, "  选取店铺头像[上传] result = " + s);
		// An empty result dismisses the dialog but sends nothing, so the screen shows no feedback
		// for it.
		if (!TextUtils.isEmpty(s)) {
			Message msg = activity.resultHandler.obtainMessage();
			msg.obj = s;
			msg.what = ClipSquareImageActivity.MSG_UPLOAD_RESULT;
			msg.sendToTarget();
		} 
	}
	
	@Override
	public void onFailure(HttpException e, String s) {
		if (activity.loadingDialog3 != null) {
			activity.loadingDialog3.dismiss();
		}
		Logger.error(ClipSquareImageActivity.class, "  选取店铺头像[上传] onFailure s = " + s);
		TipsUtils.showToastResId(activity, R.string.upload_faild, R.drawable.ic_trans_crying_face);
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		if (activity.loadingDialog3 != null) {
			activity.loadingDialog3.dismiss();
		}
	}
}
