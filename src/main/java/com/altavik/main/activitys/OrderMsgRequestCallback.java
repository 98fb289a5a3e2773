/*
 * Runs the order message list through one HTTP request. It keeps the activity's loading flag in
 * step with the request and stops the refresh or load-more indicator, chosen by isInitOrRefresh.
 * Success and failure go to resultHandler as messages, while a cancel sends none. If an initial
 * load or refresh fails or is cancelled while the adapter is empty, the state view moves to state
 * 1.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * OrderMsgRequestCallback
 */
class OrderMsgRequestCallback extends RequestCallBack<Object> {

    final OrderMsgMainActivity activity;
    OrderMsgRequestCallback(OrderMsgMainActivity orderMsgMainActivity) {
        activity = orderMsgMainActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The retry and empty-view listeners skip work while loading is true, so the success,
        // failure and cancel paths all clear it.
        activity.loading=true;
        // State 3 applies only to an initial load or refresh, which leaves the list in place
        // during load-more.
        if(activity.isInitOrRefresh()&&activity.stateView!=null) {
            activity.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        activity.loading=false;
        if(activity.isInitOrRefresh()) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        String result = (String) responseInfo.result;
        Logger.error(OrderMsgMainActivity.class,"requestOrderMsgs() --> onSuccess() " + result);

        // An empty body sends MSG_ORDER_LIST_EMPTY without a payload. Otherwise MSG_ORDER_LIST
        // carries it.
        if (TextUtils.isEmpty(result)) {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = OrderMsgMainActivity.MSG_ORDER_LIST_EMPTY;
            msg.sendToTarget();
        } else {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = OrderMsgMainActivity.MSG_ORDER_LIST;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loading=false;
        if(activity.isInitOrRefresh()) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        if(activity.isInitOrRefresh()){
            // Only an empty adapter switches to state 1, so a failed refresh leaves the items
            // already shown.
            if(activity.adapter.getDatas().size() == 0) {
                if(activity.stateView!=null) {
                    activity.stateView.setViewState(1);
                }
            }
        }

        // MSG_ORDER_LIST_FAILED goes out on any failure, including load-more.
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = OrderMsgMainActivity.MSG_ORDER_LIST_FAILED;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.loading=false;
        if(activity.isInitOrRefresh()) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        if(activity.isInitOrRefresh()){
            if(activity.adapter.getDatas().size() == 0) {
                if(activity.stateView!=null) {
                    activity.stateView.setViewState(1);
                }
            }
        }
    }
}
