/*
 * Handles the request that submits edits to an existing bank card on SetBankCardActivity. onStart
 * reuses or creates the shared loadingDialog8 and shows the in-progress message, and every
 * terminal callback dismisses it without checking isShowing. Outcomes reach the activity only as
 * Messages sent to resultHandler, so no activity method is called directly from this class.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * 提交编辑银行卡账户
 */
class BankCardEditCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    /**
     * Posts to resultHandler with what MSG_ADD_RESULT_ALT for a non-empty result and
     * MSG_EDIT_FAILED on failure; these codes must match the handler.
     */
    final SetBankCardActivity activity;

    BankCardEditCallback(SetBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog left over from the code or add request is reused, and its text is replaced with
        // the operating message.
        if (activity.loadingDialog8 == null) {
            activity.loadingDialog8 = LoadingDialog.create(activity);
        }
        activity.loadingDialog8.setMessage(R.string.operated_ing);
        activity.loadingDialog8.show();
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (activity.loadingDialog8 != null) {
            activity.loadingDialog8.dismiss();
        }
        // The cast requires a String body. A null or empty string sends no Message at all, so the
        // handler receives neither a result nor a failure.
        String result = (String) responseInfo.result;
        Logger.error(SetBankCardActivity.class, " 编辑已设置的银行卡信息 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            Message message = activity.resultHandler.obtainMessage();
            message.obj = result;
            // obtainMessage supplies a pooled Message, and sendToTarget delivers it on
            // resultHandler's thread.
            message.what = SetBankCardActivity.MSG_ADD_RESULT_ALT;
            message.sendToTarget();
        }
    }

    /**
     * Failure both toasts and posts MSG_EDIT_FAILED without a result object.
     */
    @Override
    public void onFailure(HttpException error, String s) {
        if (activity.loadingDialog8 != null) {
            activity.loadingDialog8.dismiss();
        }
        Logger.error(SetBankCardActivity.class, " 编辑已设置的银行卡信息 onFailure = " + s);
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        Message message = activity.resultHandler.obtainMessage();
        message.what = SetBankCardActivity.MSG_EDIT_FAILED;
        message.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.loadingDialog8 != null) {
            activity.loadingDialog8.dismiss();
        }
    }
}
