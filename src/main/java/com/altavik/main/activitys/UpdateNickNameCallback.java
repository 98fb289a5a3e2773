/*
 * Runs the screen around the nickname update request. onStart shows the shared progressDialog and
 * turns off save, and success, failure and cancel each dismiss the dialog and turn save back on.
 * Non-empty response text goes straight to the activity's handleResponse with no message hop, and
 * failure shows a server-disconnect toast.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

class UpdateNickNameCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final UpdateNickNameActivity activity;
	UpdateNickNameCallback(UpdateNickNameActivity activity) {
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
		// Save stays off until one of the end callbacks turns it back on.
		activity.saveButton.setEnabled(false);
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.saveButton.setEnabled(true);
		String s = (String) responseInfo.result;
		Logger.error(ShopManageActivity.class, " >> 修改昵称  result  result = " + s);
		// An empty success body still restores the dialog and button, but it reaches no handler,
		// so nothing further is shown.
		if (!TextUtils.isEmpty(s)) {
			activity.handleResponse(s); 
		}
	}
	
	@Override
	public void onFailure(HttpException e, String s) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.saveButton.setEnabled(true);
		TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
		Logger.error(ShopManageActivity.class, " >> 修改昵称  onFailure  s = " + s);
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		activity.saveButton.setEnabled(true);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
