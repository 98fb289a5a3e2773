/*
 * Handles the HTTP request that loads closed orders, with its behaviour keyed on the fragment's
 * loadDataType. Each outcome first stops the list indicator that matches the type: pull-refresh
 * for "loadDataType_init" and "loadDataType_refresh", and load-more for any other value. A
 * non-empty body is passed to the fragment's resultHandler as a message. Empty bodies, failures
 * and cancels go straight to updateStateView, and a failed or cancelled load-more also decrements
 * pageNum.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class ClosedOrderRequestCallback extends RequestCallBack<Object> {

    final ClosedOrderFragment fragment;

    ClosedOrderRequestCallback(ClosedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 3 is set on the first load, or whenever no orders are held yet. A refresh over
        // orders already shown leaves the state view alone.
        if (TextUtils.equals("loadDataType_init", fragment.loadDataType) || fragment.orders.size() == 0)
            fragment.stateView.setViewState(3);
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh"))
            fragment.listView.stopRefresh();
        else
            fragment.listView.stopLoadMore();
        // The result is cast to String, so the request must deliver a string body.
        String result = (String) responseInfo.result;
        Logger.error(ClosedOrderFragment.class, (new StringBuilder("  \u5df2\u5173\u95ed\u7684\u8ba2\u5355 result = ")).append(result).toString());
        // Parsing happens on the handler under what ClosedOrderFragment.MSG_CLOSED_ORDERS_LOADED.
        // An empty body stops the spinner and updates the state view.
        if (!TextUtils.isEmpty(result)) {
            Message message = fragment.resultHandler.obtainMessage();
            message.obj = result;
            message.what = ClosedOrderFragment.MSG_CLOSED_ORDERS_LOADED;
            message.sendToTarget();
        } else {
            fragment.updateStateView();
        }
    }

    @Override
    public void onFailure(HttpException httpexception, String msg) {
        // Matching is exact, so a null or unknown loadDataType falls to the load-more branch.
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh"))
            fragment.listView.stopRefresh();
        else {
            fragment.listView.stopLoadMore();
            // The page was counted before sending; the next load-more asks for it again.
            fragment.pageNum--;
        }
        fragment.updateStateView();
        Logger.error(ClosedOrderFragment.class, (new StringBuilder("  \u5df2\u5173\u95ed\u7684\u8ba2\u5355 onFailure = ")).append(msg).toString());
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh"))
            fragment.listView.stopRefresh();
        else {
            fragment.listView.stopLoadMore();
            // A cancelled load-more also rolls the page back, so pageNum 3 becomes 2.
            fragment.pageNum--;
        }
        fragment.updateStateView();
    }
}
