/*
 * Receives MarketFragment's top and hot response and hands it to resultDataHandler as a Message;
 * success and failure both set topHotLoaded to true.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * Top/hot callback. A non-empty body becomes message MarketFragment.MSG_TOP_HOT_INFO with the raw
 * string, and a failure becomes message MarketFragment.MSG_TOP_HOT_INFO_FAILED with no payload.
 */
class MarketTopHotCallback extends RequestCallBack<Object> {
    final MarketFragment fragment;

    MarketTopHotCallback(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> dObjectResponseInfo) {
        // Set before the empty check, so an empty body counts as finished even though nothing is
        // posted.
        this.fragment.topHotLoaded = true;
        String s = (String) dObjectResponseInfo.result;
        if (!TextUtils.isEmpty(s)) {
            // Here the body is logged only when it is non-empty, after the check.
            Logger.error(MarketFragment.class, "top & hot 信息 result = " + s);
            Message message = this.fragment.resultDataHandler.obtainMessage();
            message.what = MarketFragment.MSG_TOP_HOT_INFO;
            message.obj = s;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        this.fragment.topHotLoaded = true;
        // Failure posts MSG_TOP_HOT_INFO_FAILED without logging e or s.
        Message message = this.fragment.resultDataHandler.obtainMessage();
        message.what = MarketFragment.MSG_TOP_HOT_INFO_FAILED;
        message.sendToTarget();
    }
}
