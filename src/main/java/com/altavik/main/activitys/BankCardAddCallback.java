/*
 * Reports the add-bank-card request of SetBankCardActivity by posting Messages to the activity's
 * resultHandler rather than calling the activity directly, so parsing happens in that handler.
 * onStart creates the shared loadingDialog8 field on demand and shows it with the in-progress
 * message, and success, failure and cancel close it. Among the bank-card callbacks, only this one
 * dismisses the dialog just when it is currently showing.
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
 * Results go to resultHandler as messages: what MSG_ADD_RESULT carries the result string,
 * MSG_ADD_FAILED carries no obj.
 */
class BankCardAddCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final SetBankCardActivity activity;

    BankCardAddCallback(SetBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadingDialog8 is shared with the code and edit callbacks. Whichever request starts
        // first creates it, and later ones reuse it.
        if (activity.loadingDialog8 == null) {
            activity.loadingDialog8 = LoadingDialog.create(activity);
        }
        activity.loadingDialog8.setMessage(R.string.operated_ing);
        activity.loadingDialog8.show();
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (activity.loadingDialog8 != null && activity.loadingDialog8.isShowing()) {
            activity.loadingDialog8.dismiss();
        }
        String result = (String) responseInfo.result;
        Logger.error(SetBankCardActivity.class, "  设置银行卡账户添加 result = " + result);
        // An empty result sends no message, so the handler sees neither MSG_ADD_RESULT nor
        // MSG_ADD_FAILED.
        if (!TextUtils.isEmpty(result)) {
            // obtainMessage takes a pooled Message already bound to resultHandler, so sendToTarget
            // delivers it on that handler's thread.
            Message message = activity.resultHandler.obtainMessage();
            message.obj = result;
            message.what = SetBankCardActivity.MSG_ADD_RESULT;
            message.sendToTarget();
        }
    }

    /**
     * Failure shows the disconnect toast and still posts MSG_ADD_FAILED.
     */
    @Override
    public void onFailure(HttpException error, String s) {
        if (activity.loadingDialog8 != null && activity.loadingDialog8.isShowing()) {
            activity.loadingDialog8.dismiss();
        }
        Logger.error(SetBankCardActivity.class, "  设置银行卡账户添加 onFailure s = " + s);
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        // The failure Message carries no obj, so the handler must not read one for this what
        // value.
        Message message = activity.resultHandler.obtainMessage();
        message.what = SetBankCardActivity.MSG_ADD_FAILED;
        message.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.loadingDialog8 != null && activity.loadingDialog8.isShowing()) {
            activity.loadingDialog8.dismiss();
        }
    }
}
