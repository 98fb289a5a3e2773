/*
 * Reports the progress and outcome of one credit-auth HTTP request back to CreditAuthActivity.
 * onStart shows the activity's loadingDialog4, creating it on first use so later requests reuse
 * the same dialog. onCancelled, onSuccess and onFailure each dismiss that dialog. Results are not
 * handled here: success and failure become Messages on the activity's resultHandler, so the
 * activity reacts on that handler's thread.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class CreditAuthCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final CreditAuthActivity activity;

    CreditAuthCallback(CreditAuthActivity creditauthactivity) {
        super();
        this.activity = creditauthactivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created lazily and lives in the activity, so one instance spans every
        // request started through this callback.
        if (activity.loadingDialog4 == null)
            activity.loadingDialog4 = LoadingDialog.create(activity);
        activity.loadingDialog4.setMessage(R.string.wait_min);
        activity.loadingDialog4.show();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.loadingDialog4 != null)
            activity.loadingDialog4.dismiss();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        // Each terminal path (cancel, success, failure) dismisses the dialog first, so it is not
        // left showing once the request ends.
        if (activity.loadingDialog4 != null)
            activity.loadingDialog4.dismiss();
        Logger.error(CreditAuthActivity.class, " [\u4FE1\u7528\u8BA4\u8BC1] result = " + (String) responseInfo.result);
        String s = (String) responseInfo.result;
        // An empty or null result posts nothing. Only a non-empty body reaches the handler, as
        // what=MSG_CREDIT_AUTH_RESULT.
        if (!TextUtils.isEmpty(s)) {
            // The raw response body travels as message.obj, and parsing is left to the activity's
            // handler.
            Message message = activity.resultHandler.obtainMessage();
            message.obj = s;
            message.what = CreditAuthActivity.MSG_CREDIT_AUTH_RESULT;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        if (activity.loadingDialog4 != null)
            activity.loadingDialog4.dismiss();
        Logger.error(CreditAuthActivity.class, " [\u4FE1\u7528\u8BA4\u8BC1] onFailure s = " + s);
        // Failure always posts what=MSG_CREDIT_AUTH_RETRY with no payload, whatever the error
        // string holds.
        Message message = activity.resultHandler.obtainMessage();
        message.what = CreditAuthActivity.MSG_CREDIT_AUTH_RETRY;
        message.sendToTarget();
    }
}
