/*
 * Drives the multi-message list through one HTTP request. It sets and clears the activity's
 * loading flag and stops the refresh or load-more indicator, chosen by isInitOrRefresh. Success
 * and failure reach resultHandler as messages, while a cancel sends none and only resets the
 * indicators. If an initial load or refresh fails or is cancelled while the adapter is empty, the
 * state view moves to state 1.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class MultiMsgRequestCallback extends RequestCallBack<Object> {

    final MultiMsgActivity activity;
    MultiMsgRequestCallback(MultiMsgActivity multiMsgActivity) {
        activity = multiMsgActivity;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The retry and empty-view listeners check loading, so it is set before the request runs
        // and cleared on the success, failure and cancel paths.
        activity.loading = true;
        // State 3 is set only for an initial load or refresh; load-more keeps the current view.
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
        // The body is read as a String; a null result counts as empty below.
        String result = (String) responseInfo.result;
        Logger.error(MultiMsgActivity.class,"requestMsgs() --> onSuccess() " + result);

        // An empty body sends MSG_LOAD_EMPTY with no payload. Otherwise MSG_LOAD_LIST carries the
        // body.
        if (TextUtils.isEmpty(result)) {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = MultiMsgActivity.MSG_LOAD_EMPTY;
            msg.sendToTarget();
        } else {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = MultiMsgActivity.MSG_LOAD_LIST;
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
            // State 1 appears only when nothing is listed yet, so a failed refresh keeps the old
            // items on screen.
            if(activity.messageAdapter.getDatas().size() == 0) {
                if(activity.stateView!=null) {
                    activity.stateView.setViewState(1);
                }
            }
        }

        // MSG_LOAD_FAILED is sent on every failure, whether refresh or load-more.
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = MultiMsgActivity.MSG_LOAD_FAILED;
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
            if(activity.messageAdapter.getDatas().size() == 0) {
                if(activity.stateView!=null) {
                    activity.stateView.setViewState(1);
                }
            }
        }
        if(activity.messageAdapter!=null){
        }
    }
}
