/*
 * Drives the to-pay list through an HTTP request's stages, using loadDataType to tell init and
 * refresh from load-more. onStart may show state 3, and each ending stops the matching list
 * indicator. A non-empty body is queued to the handler, and every other outcome leaves the state
 * choice to updateViewState. A failed or cancelled load-more steps pageNum back by one.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.altavik.main.util.Logger;

/**
 * Callback for the to-pay orders request, keyed on loadDataType. A non-empty body is posted as
 * message ToPayFragment.MSG_LOAD_ORDERS.
 */
class ToPayRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final ToPayFragment fragment;

    ToPayRequestCallback(ToPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 首次加载或列表为空时显示加载状态
        if (TextUtils.equals("loadDataType_init", fragment.loadDataType) || fragment.orders.size() == 0) {
            fragment.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // TextUtils.equals is false for null against a string, so any loadDataType other than the
        // exact init or refresh values, null included, counts as load-more.
        if (!TextUtils.equals(fragment.loadDataType, "loadDataType_init")
                && !TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.listView.stopLoadMore();
        } else {
            fragment.listView.stopRefresh();
        }
        // The cast expects a String body; any other type throws ClassCastException.
        String result = (String) responseInfo.result;
        Logger.error(ToPayFragment.class, "  待付款的订单 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            // sendToTarget only queues the message, so parsing happens later on the handler's
            // thread.
            Message message = fragment.handler.obtainMessage();
            message.obj = result;
            message.what = ToPayFragment.MSG_LOAD_ORDERS;
            message.sendToTarget();
        } else {
            // An empty body leaves pageNum unchanged, unlike the failure and cancel paths.
            fragment.updateViewState();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (!TextUtils.equals(fragment.loadDataType, "loadDataType_init")
                && !TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.listView.stopLoadMore();
            // The page was counted before sending; the next load-more asks for it again.
            fragment.pageNum--;
        } else {
            fragment.listView.stopRefresh();
        }
        fragment.updateViewState();
        Logger.error(ToPayFragment.class, "  待付款的订单 onFailure = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Cancel mirrors onFailure: a cancelled load-more at pageNum 3 leaves it at 2.
        if (!TextUtils.equals(fragment.loadDataType, "loadDataType_init")
                && !TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.listView.stopLoadMore();
            fragment.pageNum--;
        } else {
            fragment.listView.stopRefresh();
        }
        fragment.updateViewState();
    }
}
