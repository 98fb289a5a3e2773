/*
 * Request callback for RankSaleNumFragment's sales ranking. onStart shows state 3 on an initial
 * load or while no shops are held, and every end callback stops the refresh spinner. When no body
 * reaches resultHandler, the fragment's updateViewState sets the visible state.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * Rank-by-sales callback. A non-empty body becomes message RankSaleNumFragment.MSG_LOAD_RESULT with
 * the raw string, and a failure becomes message RankSaleNumFragment.MSG_LOAD_FAILED with no
 * payload.
 */
class RankSaleNumCallback extends RequestCallBack<Object> {
    final RankSaleNumFragment fragment;

    RankSaleNumCallback(RankSaleNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // For example, a load-more with 8 shops held skips state 3, while an init load or an empty
        // shop list shows it.
        if (TextUtils.equals("loadDataType_init", this.fragment.loadType) || this.fragment.shops.size() == 0) {
            this.fragment.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> dObjectResponseInfo) {
        // Success stops the spinner. An empty body posts nothing and only updates the view
        // state.
        this.fragment.listView.stopRefresh();
        String s = (String) dObjectResponseInfo.result;
        Logger.error(RankSaleNumFragment.class, "  排名[按销量] result = " + s);
        if (!TextUtils.isEmpty(s)) {
            Message message = this.fragment.resultHandler.obtainMessage();
            message.obj = s;
            message.what = RankSaleNumFragment.MSG_LOAD_RESULT;
            message.sendToTarget();
        } else {
            this.fragment.updateViewState();
        }
    }

    /**
     * Cancellation posts no message; only the spinner and the view state are updated.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        this.fragment.listView.stopRefresh();
        this.fragment.updateViewState();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The view state is refreshed before MSG_LOAD_FAILED is queued, so it already matches the
        // held shops when the handler receives the failure.
        this.fragment.listView.stopRefresh();
        this.fragment.updateViewState();
        Logger.error(RankSaleNumFragment.class, "  排名[按销量] onFailure s = " + s);
        Message message = this.fragment.resultHandler.obtainMessage();
        message.what = RankSaleNumFragment.MSG_LOAD_FAILED;
        message.sendToTarget();
    }
}
