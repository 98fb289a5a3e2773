/*
 * Updates the all-orders list and its state view as the HTTP request starts, succeeds or fails. It
 * reads the fragment's loadType at each stage to tell init and refresh from load-more. Finishing
 * stops the matching list indicator, and a non-empty body is passed to resultHandler instead of
 * being parsed here.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * Callback for the all-orders request. loadType decides whether refresh or load-more is stopped.
 * Bodies go to resultHandler as message AllOrdersFragment.MSG_LOAD_ORDERS.
 */
class AllOrdersRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final AllOrdersFragment fragment;

    AllOrdersRequestCallback(AllOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 首次加载或列表为空时显示加载状态
        if (TextUtils.equals("loadDataType_init", fragment.loadType) || fragment.orders.size() == 0) {
            fragment.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
        // TextUtils.equals is false for null against a string, so any loadType other than the
        // exact init or refresh values, null included, is treated as load-more.
        if (!TextUtils.equals(fragment.loadType, "loadDataType_init")
                && !TextUtils.equals(fragment.loadType, "loadDataType_refresh")) {
            fragment.listView.stopLoadMore();
        } else {
            fragment.listView.stopRefresh();
        }
        // The cast expects a String body; any other type throws ClassCastException.
        String result = (String) objectResponseInfo.result;
        Logger.error(AllOrdersFragment.class, "  所有的订单 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            // sendToTarget only queues the message, so the body is processed later on the
            // handler's thread.
            Message message = fragment.resultHandler.obtainMessage();
            message.obj = result;
            message.what = AllOrdersFragment.MSG_LOAD_ORDERS;
            message.sendToTarget();
        } else {
            fragment.stateView.setViewState(fragment.orders != null && fragment.orders.size() > 0 ? 0 : 1);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (!TextUtils.equals(fragment.loadType, "loadDataType_init")
                && !TextUtils.equals(fragment.loadType, "loadDataType_refresh")) {
            fragment.listView.stopLoadMore();
            // The page was counted before sending; the next load-more asks for it again.
            fragment.pageNum--;
        } else {
            fragment.listView.stopRefresh();
        }
        // Traced: init, or refresh with no orders, gives state 1. Refresh or load-more with orders
        // gives state 0. Load-more with no orders shows the disconnect toast and leaves the state
        // view unchanged.
        if (!TextUtils.equals("loadDataType_init", fragment.loadType)
                && (fragment.orders != null && fragment.orders.size() != 0
                || !TextUtils.equals("loadDataType_refresh", fragment.loadType))) {
            if (fragment.orders != null && fragment.orders.size() > 0) {
                fragment.stateView.setViewState(0);
            } else {
                TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
            }
        } else {
            fragment.stateView.setViewState(1);
        }
        Logger.error(AllOrdersFragment.class, "  所有的订单 onFailure = " + s);
    }

}
