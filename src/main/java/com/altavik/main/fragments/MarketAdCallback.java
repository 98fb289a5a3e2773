/*
 * Receives the ad-picture response for MarketFragment and forwards it to the fragment's
 * resultDataHandler as a Message, leaving any parsing to that handler; success and failure both
 * set adPicLoaded to true.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * Ad-image callback. A non-empty body becomes message MarketFragment.MSG_AD_PIC_LIST with the raw
 * string, and a failure becomes message MarketFragment.MSG_AD_PIC_LIST_FAILED with no payload.
 */
class MarketAdCallback extends RequestCallBack<Object> {
    final MarketFragment fragment;

    MarketAdCallback(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // The flag is set before the body is checked, so an empty body still counts as loaded even
        // though no message is sent.
        this.fragment.adPicLoaded = true;
        // The cast expects the request to have been made for a String body; any other result type
        // throws ClassCastException here.
        String result = (String) responseInfo.result;
        Logger.error(MarketFragment.class, "广告活动 图片集 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            Message message = this.fragment.resultDataHandler.obtainMessage();
            message.what = MarketFragment.MSG_AD_PIC_LIST;
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.fragment.adPicLoaded = true;
        Logger.error(MarketFragment.class, "异常 s = " + msg);
        // obtainMessage returns a pooled Message already targeted at the handler, so sendToTarget
        // queues it on that handler's thread.
        Message message = this.fragment.resultDataHandler.obtainMessage();
        message.what = MarketFragment.MSG_AD_PIC_LIST_FAILED;
        message.sendToTarget();
    }
}
