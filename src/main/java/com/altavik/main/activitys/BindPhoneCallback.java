/*
 * Drives the screen around the phone-binding request. onStart shows a shared loading dialog and
 * turns off submit, and each of success, failure and cancel dismisses that dialog and turns submit
 * back on. Success passes the result to the activity's handler as a message, while failure only
 * shows a server-disconnect toast.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

class BindPhoneCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final BindPhoneNumActivity activity;
	BindPhoneCallback(BindPhoneNumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The dialog is created and given its message once, then stored on the activity so later
		// requests reuse it. Cancel-on-touch, cancelable and show run on every start.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
			activity.loadingDialog.setMessage(R.string.bind_phone_number);
		}
		activity.loadingDialog.setCanceledOnTouchOutside(true);
		activity.loadingDialog.setCancelable(true);
		activity.loadingDialog.show();
		// Submit stays off until onSuccess, onFailure or onCancelled turns it back on.
		activity.setSubmitEnabled(false);
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.setSubmitEnabled(true);
		String s = (String) responseInfo.result;
		Logger.error(BindPhoneNumActivity.class, "  绑定手机号码 result = " + s);
		// A message is always sent: MSG_UPDATE_PHONE carries the result text, and
		// MSG_UPDATE_PHONE_EMPTY means an empty result.
		Message m = activity.handler.obtainMessage();
		if (!TextUtils.isEmpty(s)) {
			m.obj = s;
			m.what = BindPhoneNumActivity.MSG_UPDATE_PHONE;
		}else {
			m.what = BindPhoneNumActivity.MSG_UPDATE_PHONE_EMPTY;
		} 
		m.sendToTarget();
	}

	@Override
	public void onFailure(HttpException e, String s) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.setSubmitEnabled(true);
		Logger.error(BindPhoneNumActivity.class, "  thirdPlatformLogin onFailure s = " + s);
		TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
	}
	
	@Override
	public void onCancelled() {
		// Cancelling also restores the dialog and submit button, so none of the three end paths
		// leaves the screen blocked.
		super.onCancelled();
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.setSubmitEnabled(true);
	}
}
