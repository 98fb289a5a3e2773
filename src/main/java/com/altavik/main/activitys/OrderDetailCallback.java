/*
 * Posts the outcome of the order detail request to OrderDetailActivity's resultHandler. A
 * non-empty body arrives as MSG_ORDER_DETAIL with the body as obj, and a failure arrives as
 * MSG_ORDER_DETAIL_FAILED. Start and cancel only call the base class and send nothing.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * OrderDetailCallback
 */
class OrderDetailCallback extends RequestCallBack<Object> {

    final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        String result = (String) responseInfo.result;
        Logger.error(OrderDetailActivity.class, " 订单详情 result = " + result);

        // An empty or null body sends no message, so the handler hears neither success nor
        // failure.
        if (!TextUtils.isEmpty(result)) {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = OrderDetailActivity.MSG_ORDER_DETAIL;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(OrderDetailActivity.class, " 订单详情 onFailure = " + s);
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = OrderDetailActivity.MSG_ORDER_DETAIL_FAILED;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
