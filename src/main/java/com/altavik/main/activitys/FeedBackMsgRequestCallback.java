package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Tracks pendingLoad for the request so the more and footer buttons skip taps while it runs.
 * Results reach resultHandler as MSG_RESULT_DATA, MSG_LOAD_FAILED or MSG_LOAD_EMPTY.
 */
class FeedBackMsgRequestCallback extends RequestCallBack<Object> {

    final FeedBackMsgActivity activity;

    FeedBackMsgRequestCallback(FeedBackMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Success, failure and cancel all clear this flag. Any new terminal path must clear it
        // too.
        activity.pendingLoad = true;
        if (activity.isInitOrRefresh() && activity.stateView != null) {
            activity.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {
        activity.pendingLoad = false;
        if (activity.isInitOrRefresh()) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        String result = (String) info.result;
        // An empty body sends MSG_LOAD_EMPTY with no payload. Otherwise MSG_RESULT_DATA carries
        // the raw string.
        if (TextUtils.isEmpty(result)) {
            Message message = activity.resultHandler.obtainMessage();
            message.what = FeedBackMsgActivity.MSG_LOAD_EMPTY;
            message.sendToTarget();
        } else {
            Message message = activity.resultHandler.obtainMessage();
            message.what = FeedBackMsgActivity.MSG_RESULT_DATA;
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.pendingLoad = false;
        if (activity.isInitOrRefresh()) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        // State 1 is set only on init or refresh with no adapter items. Message MSG_LOAD_FAILED
        // follows in every case.
        if (activity.isInitOrRefresh() && activity.adapter.getDatas().size() == 0
                && activity.stateView != null) {
            //请求失败且无数据
            activity.stateView.setViewState(1);
        }
        //请求失败
        Message message = activity.resultHandler.obtainMessage();
        message.what = FeedBackMsgActivity.MSG_LOAD_FAILED;
        message.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.pendingLoad = false;
    }
}
