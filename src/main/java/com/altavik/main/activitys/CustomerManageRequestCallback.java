/*
 * Drives CustomerManageActivity's customer list through one list request. The activity's loadType
 * picks which list-view indicator ends: "loadDataType_init" or "loadDataType_refresh" stop the
 * pull-to-refresh, and any other value stops load-more. A non-empty success body is posted to
 * resultHandler as MSG_CUSTOMER_LIST, and a failure posts MSG_CUSTOMER_RETRY. Cancel and failure
 * also call updateViewState, but success does not.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class CustomerManageRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final CustomerManageActivity activity;

    CustomerManageRequestCallback(CustomerManageActivity customermanageactivity) {
        super();
        this.activity = customermanageactivity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        Object obj;
        Message message;
        // Example: loadType "loadDataType_refresh" fails both inequality tests, so stopRefresh
        // runs; a null loadType or any other string matches neither, so stopLoadMore runs.
        if (!TextUtils.equals(activity.loadType, "loadDataType_init")
                && !TextUtils.equals(activity.loadType, "loadDataType_refresh"))
            activity.listView.stopLoadMore();
        else
            activity.listView.stopRefresh();
        Logger.error(CustomerManageActivity.class, "  \u5BA2\u6237\u7BA1\u7406 onSuccess result = " + (String) responseInfo.result);
        obj = (String) responseInfo.result;
        // An empty body posts nothing. A non-empty body goes to the handler as
        // what=MSG_CUSTOMER_LIST.
        if (!TextUtils.isEmpty(((CharSequence) (obj)))) {
            message = activity.resultHandler.obtainMessage();
            message.obj = obj;
            message.what = CustomerManageActivity.MSG_CUSTOMER_LIST;
            message.sendToTarget();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 3 is set on an initial load, or on any load while the list holds no customers, so
        // a paging request over existing rows leaves them visible.
        if (TextUtils.equals("loadDataType_init", activity.loadType) || activity.customers.size() == 0)
            activity.stateView.setViewState(3);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (!TextUtils.equals(activity.loadType, "loadDataType_init")
                && !TextUtils.equals(activity.loadType, "loadDataType_refresh"))
            activity.listView.stopLoadMore();
        else
            activity.listView.stopRefresh();
        // The view state is refreshed here and in onFailure; onSuccess does not call
        // updateViewState.
        activity.updateViewState();
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        Logger.error(CustomerManageActivity.class, "  \u5BA2\u6237\u7BA1\u7406 onFailure = " + s);
        if (!TextUtils.equals(activity.loadType, "loadDataType_init")
                && !TextUtils.equals(activity.loadType, "loadDataType_refresh"))
            activity.listView.stopLoadMore();
        else
            activity.listView.stopRefresh();
        activity.updateViewState();
        // Failure always posts what=MSG_CUSTOMER_RETRY after the list state has been reset.
        Message message = activity.resultHandler.obtainMessage();
        message.what = CustomerManageActivity.MSG_CUSTOMER_RETRY;
        message.sendToTarget();
    }
}
