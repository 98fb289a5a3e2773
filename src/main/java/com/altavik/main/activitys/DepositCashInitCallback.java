/*
 * Forwards the withdrawal init reply to DepositCashActivity through its resultHandler, so the
 * parsing runs in the handler rather than in this callback.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * Withdrawal init request (amounts and accounts). The reply goes to resultHandler as message
 * MSG_RESULT with the result string; a failure sends MSG_RETRY with no obj.
 */
class DepositCashInitCallback extends RequestCallBack<Object> {

    final DepositCashActivity activity;

    DepositCashInitCallback(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {
        String result = (String) info.result;
        Logger.error(DepositCashActivity.class, " 提现初始化  result = " + result);
        // An empty or null result sends no message at all, so the handler gets neither MSG_RESULT
        // nor MSG_RETRY.
        if (!TextUtils.isEmpty(result)) {
            // obtainMessage ties the message to resultHandler, and sendToTarget queues it there.
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = DepositCashActivity.MSG_RESULT;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(DepositCashActivity.class, " 提现初始化  onFailure  s = " + s);
        Message msg = activity.resultHandler.obtainMessage();
        // Every failure, whatever the exception, is reported as the same retry code.
        msg.what = DepositCashActivity.MSG_RETRY;
        msg.sendToTarget();
    }
}
