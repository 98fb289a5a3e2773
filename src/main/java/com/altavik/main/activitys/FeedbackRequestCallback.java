/*
 * Request callbacks for submitting feedback, acting on the owning activity. onStart shows the
 * activity's shared progress dialog. onSuccess, onFailure and onCancelled each close that dialog
 * first, before anything else.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * Submits feedback behind a progress dialog. The handler gets MSG_FEEDBACK_RESULT with the response
 * string on success and MSG_FEEDBACK_ERROR on failure.
 */
class FeedbackRequestCallback extends RequestCallBack<Object> {

    final FeedbackActivity activity;

    FeedbackRequestCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is kept on the activity and created once, and later submissions reuse it with
        // the message reset.
        if (activity.progressDialog == null) {
            activity.progressDialog = LoadingDialog.create(activity);
        }
        activity.progressDialog.setMessage(R.string.suggestion_commit_tips);
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {
        // isShowing skips dismissing a dialog that is already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The cast assumes the response body arrives as a String.
        String result = (String) info.result;
        Logger.error(FeedbackActivity.class, " 意见反馈 result = " + result);
        // An empty response sends nothing, so neither MSG_FEEDBACK_RESULT nor MSG_FEEDBACK_ERROR
        // reaches the handler.
        if (!TextUtils.isEmpty(result)) {
            Message message = activity.resultHandler.obtainMessage();
            message.obj = result;
            message.what = FeedbackActivity.MSG_FEEDBACK_RESULT;
            message.sendToTarget();
        }
    }

    /**
     * A cancelled submission only closes the dialog, with no toast and no message, so the handler
     * is not told.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Logger.error(FeedbackActivity.class, " 意见反馈 onFailure()  = " + s);
        // The failure toast is shown here. Message MSG_FEEDBACK_ERROR carries no payload.
        TipsUtils.showToastResId(activity,
                R.string.disconnect_server,
                R.drawable.ic_trans_crying_face);
        Message message = activity.resultHandler.obtainMessage();
        message.what = FeedbackActivity.MSG_FEEDBACK_ERROR;
        message.sendToTarget();
    }
}
