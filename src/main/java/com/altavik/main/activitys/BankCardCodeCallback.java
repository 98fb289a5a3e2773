/*
 * Handles the verification-code request on SetBankCardActivity and routes its results through the
 * activity's resultHandler as Messages. onStart shows the shared loadingDialog8 with the
 * fetching-code message, creating it first if the field is null. Success, cancellation and failure
 * all dismiss that dialog before doing anything else.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

class BankCardCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final SetBankCardActivity activity;

    BankCardCodeCallback(SetBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The add and edit callbacks reuse the same dialog object, so its message is reset here
        // every time.
        if (activity.loadingDialog8 == null) {
            activity.loadingDialog8 = LoadingDialog.create(activity);
        }
        activity.loadingDialog8.setMessage(R.string.get_phone_code_ing);
        activity.loadingDialog8.show();
    }

    /**
     * A non-empty result is posted with what MSG_UPDATE_RESULT; empty results post nothing.
     */
    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (activity.loadingDialog8 != null) {
            activity.loadingDialog8.dismiss();
        }
        // The body must arrive as a String. TextUtils.isEmpty then filters out both null and ""
        // before any Message is built.
        String result = (String) responseInfo.result;
        Logger.error(SetBankCardActivity.class, " 修改 银行卡信息  获取验证码 API  result = " + result);
        if (!TextUtils.isEmpty(result)) {
            Message message = activity.resultHandler.obtainMessage();
            message.obj = result;
            // The code reply is posted under MSG_UPDATE_RESULT, so the handler's branch for that
            // value is the one that receives it.
            message.what = SetBankCardActivity.MSG_UPDATE_RESULT;
            message.sendToTarget();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.loadingDialog8 != null) {
            activity.loadingDialog8.dismiss();
        }
    }

    /**
     * Failure shows the disconnect toast and posts what MSG_CODE_FAILED with no obj.
     */
    @Override
    public void onFailure(HttpException error, String s) {
        if (activity.loadingDialog8 != null) {
            activity.loadingDialog8.dismiss();
        }
        Logger.error(SetBankCardActivity.class, " 修改  银行卡信息 获取验证码 API  onFailure s = " + s);
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        Message message = activity.resultHandler.obtainMessage();
        message.what = SetBankCardActivity.MSG_CODE_FAILED;
        message.sendToTarget();
    }
}
