/*
 * Tracks the image upload made through the async-http JsonHttpResponseHandler. It shares
 * loadingDialog3 with ClipSquareUploadCallback and also turns off selectText while the upload
 * runs. A JSON success is turned into a string and sent to resultHandler as MSG_UPLOAD_RESULT, and
 * a failure shows an upload-failed toast. onFinish repeats the dismissal and re-enabling, so the
 * dialog and button are restored whichever end callback runs.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

class ClipSquareUploadJsonCallback extends com.loopj.android.http.JsonHttpResponseHandler{

	final ClipSquareImageActivity activity;
	ClipSquareUploadJsonCallback(ClipSquareImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() { 
		super.onStart();
		if (activity.loadingDialog3 == null) {
			activity.loadingDialog3 = LoadingDialog.create(activity);
		}
		activity.loadingDialog3.setMessage(R.string.upload_shop_avatar);
		activity.loadingDialog3.show();
		// selectText is turned off here and turned back on in onSuccess, onFailure and onFinish.
		activity.selectText.setEnabled(false);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (activity.loadingDialog3 != null) {
			activity.loadingDialog3.dismiss();
		}
		activity.selectText.setEnabled(true);
		// The JSON is sent on as a string with what MSG_UPLOAD_RESULT, the same form
		// ClipSquareUploadCallback sends, so resultHandler treats both uploads alike.
		String s = response.toString();
		Logger.error(ClipSquareImageActivity.class, "  选取店铺头像[上传] result = " + s);
		if (!TextUtils.isEmpty(s)) {
			Message msg = activity.resultHandler.obtainMessage();
			msg.obj = s;
			msg.what = ClipSquareImageActivity.MSG_UPLOAD_RESULT;
			msg.sendToTarget();
		} 
	}
	
	@Override
	public void onFinish() { 
		super.onFinish();
		if (activity.loadingDialog3 != null) {
			activity.loadingDialog3.dismiss();
		}
		activity.selectText.setEnabled(true);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		if (activity.loadingDialog3 != null) {
			activity.loadingDialog3.dismiss();
		}
		activity.selectText.setEnabled(true);
		Logger.error(ClipSquareImageActivity.class, "  选取店铺头像[上传] onFailure s = " + throwable);
		TipsUtils.showToastResId(activity, R.string.upload_faild, R.drawable.ic_trans_crying_face);
	}
}
