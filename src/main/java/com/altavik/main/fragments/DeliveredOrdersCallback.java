package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

/**
 * Loads shipped orders for HadDeliverFragment. Init and refresh loads end with listView.stopRefresh(), other
 * loads with stopLoadMore().
 */
class DeliveredOrdersCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final HadDeliverFragment fragment;

    DeliveredOrdersCallback(HadDeliverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading state shows for the first load or while orders is empty, so a load-more
        // keeps existing rows visible.
        if (TextUtils.equals("loadDataType_init", fragment.loadDataType) || fragment.orders.size() == 0) {
            fragment.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> objectResponseInfo) {
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.listView.stopRefresh();
        } else {
            fragment.listView.stopLoadMore();
        }
        String result = (String) objectResponseInfo.result;
        Logger.error(HadDeliverFragment.class, "  已发货的订单 result = " + result);

        // A non-empty body goes to the fragment handler as what HadDeliverFragment.MSG_RESULT_DATA.
        // An empty body posts nothing and only updates the view state.
        if (!TextUtils.isEmpty(result)) {
            Message message = fragment.handler.obtainMessage();
            message.obj = result;
            message.what = HadDeliverFragment.MSG_RESULT_DATA;
            message.sendToTarget();
        } else {
            fragment.updateViewState();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.listView.stopRefresh();
        } else {
            fragment.listView.stopLoadMore();
        }
        // Failure and cancel both leave the state view to updateViewState; no toast is shown here,
        // unlike the goods list.
        fragment.updateViewState();
        Logger.error(HadDeliverFragment.class, "  已发货的订单 onFailure = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.listView.stopRefresh();
        } else {
            fragment.listView.stopLoadMore();
        }
        fragment.updateViewState();
    }
}
