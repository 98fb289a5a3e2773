/*
 * Handles the shop bond request for PayDepositActivity. onStart shows the get_shop_bond dialog and
 * calls setLoading(false). Every end path dismisses that dialog before it posts one message to
 * resultHandler. A success with an empty body is routed through onCancelled, so the handler gets
 * the same message as for a real cancel.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;

/**
 * Fetches the shop bond. MSG_PAY_RESULT carries a non-empty body, MSG_PARSE_FAILED signals failure,
 * and MSG_RETRY signals a cancel or empty body.
 */
class ShopBondCallback extends RequestCallBack<Object> {

    final PayDepositActivity activity;

    ShopBondCallback(PayDepositActivity payDepositActivity) {
        activity = payDepositActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showDialog(R.string.get_shop_bond, false);
        activity.setLoading(false);
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        String result = (String) responseInfo.result;
        Logger.error(PayDepositActivity.class, "  >>>> getShopBond() onSuccess() result = " + result);
        // An empty body goes through onCancelled, so it dismisses the dialog and sends MSG_RETRY
        // exactly like a cancel.
        if (TextUtils.isEmpty(result)) {
            onCancelled();
        } else {
            activity.dismissDialog();
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = PayDepositActivity.MSG_PAY_RESULT;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(PayDepositActivity.class, "  >>>> getShopBond() onFailure() error = " + s);
        activity.dismissDialog();
        Message msg = activity.resultHandler.obtainMessage();
        // A request failure is posted without a payload; the error text is only logged.
        msg.what = PayDepositActivity.MSG_PARSE_FAILED;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        // onSuccess calls this method directly, so super.onCancelled also runs for an empty body
        // and not only for a real cancel.
        super.onCancelled();
        activity.dismissDialog();
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = PayDepositActivity.MSG_RETRY;
        msg.sendToTarget();
    }
}
