/*
 * Drives MessageFragment's shop-message request from start to finish. It sets and clears the
 * fragment's loading flag, stops whichever list spinner matches isInitialLoad, and moves stateView
 * through the numeric states 0 to 3. A body is handed to the fragment's handler rather than parsed
 * here, and a failure also posts a reload message.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class MessageShopCallback extends RequestCallBack<Object> {
    final MessageFragment fragment;

    MessageShopCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs before the request is sent. loading blocks the retry listeners until onSuccess,
     * onFailure or onCancelled clears it, and state 3 is shown only on the initial load.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.fragment.loading = true;
        if (this.fragment.isInitialLoad()) {
            this.fragment.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> dObjectResponseInfo) {
        this.fragment.loading = false;
        // isInitialLoad picks which spinner to stop: refresh on the first load, load-more
        // otherwise.
        if (this.fragment.isInitialLoad()) {
            this.fragment.listView.stopRefresh();
        } else {
            this.fragment.listView.stopLoadMore();
        }
        String s = (String) dObjectResponseInfo.result;
        Logger.error(MessageFragment.class, "  店铺消息 result = " + s);
        // A non-empty body is posted as message MessageFragment.MSG_RESULT_DATA with the raw
        // string. An empty body posts nothing and only updates the view state.
        if (!TextUtils.isEmpty(s)) {
            Message message2 = this.fragment.handler.obtainMessage();
            message2.what = MessageFragment.MSG_RESULT_DATA;
            message2.obj = s;
            message2.sendToTarget();
        } else {
            // State 2 when the adapter's data is null or empty, otherwise state 0. For example, an
            // empty body while 5 messages are shown leaves state 0.
            this.fragment.stateView.setViewState(this.fragment.adapter.getDatas() == null || this.fragment.adapter.getDatas().size() <= 0 ? 2 : 0);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        this.fragment.loading = false;
        if (this.fragment.isInitialLoad()) {
            this.fragment.listView.stopRefresh();
        } else {
            this.fragment.listView.stopLoadMore();
        }
        if (this.fragment.isInitialLoad() && this.fragment.adapter.getDatas().size() == 0) {
            this.fragment.stateView.setViewState(1);
        }
        // The final state depends only on the adapter: 2 with no data, 0 with at least one item.
        if (this.fragment.adapter.getDatas() == null || this.fragment.adapter.getDatas().size() <= 0) {
            this.fragment.stateView.setViewState(2);
        } else {
            this.fragment.stateView.setViewState(0);
        }
        Logger.error(MessageFragment.class, "  店铺消息 onFailure  s = " + s);
        // A failure always posts MessageFragment.MSG_RELOAD with no payload, after the view state
        // is set.
        Message message = this.fragment.handler.obtainMessage();
        message.what = MessageFragment.MSG_RELOAD;
        message.sendToTarget();
    }

    /**
     * Cancellation posts no message. The view state changes only on an initial load with an empty
     * adapter; in every other case it is left as it was.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        this.fragment.loading = false;
        if (this.fragment.isInitialLoad()) {
            this.fragment.listView.stopRefresh();
        } else {
            this.fragment.listView.stopLoadMore();
        }
        if (this.fragment.isInitialLoad() && this.fragment.adapter.getDatas().size() == 0) {
            this.fragment.stateView.setViewState(1);
            if (this.fragment.adapter.getDatas() == null || this.fragment.adapter.getDatas().size() <= 0) {
                this.fragment.stateView.setViewState(2);
                return;
            }
            this.fragment.stateView.setViewState(0);
        }
    }
}
