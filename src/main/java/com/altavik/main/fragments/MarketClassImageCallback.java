/*
 * Receives the goods-category image response for MarketFragment and passes it on to
 * resultDataHandler as a Message; success and failure both set goodsTypeLoaded to true, and the
 * handler does the parsing.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * Category-image callback. A non-empty body becomes message MarketFragment.MSG_GOODS_TYPE_LIST with
 * the raw string, and a failure becomes message MarketFragment.MSG_GOODS_TYPE_LIST_FAILED with no
 * payload.
 */
class MarketClassImageCallback extends RequestCallBack<Object> {
    final MarketFragment fragment;

    MarketClassImageCallback(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // Marked loaded even when the body turns out empty and nothing is posted, so the flag
        // means finished rather than succeeded.
        this.fragment.goodsTypeLoaded = true;
        String result = (String) responseInfo.result;
        Logger.error(MarketFragment.class, "商品分类 图片集 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            Message message = this.fragment.resultDataHandler.obtainMessage();
            message.what = MarketFragment.MSG_GOODS_TYPE_LIST;
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.fragment.goodsTypeLoaded = true;
        // Unlike onSuccess, failure always posts a message, so the handler hears about every
        // failed request; error and msg are not logged here.
        Message message = this.fragment.resultDataHandler.obtainMessage();
        message.what = MarketFragment.MSG_GOODS_TYPE_LIST_FAILED;
        message.sendToTarget();
    }
}
