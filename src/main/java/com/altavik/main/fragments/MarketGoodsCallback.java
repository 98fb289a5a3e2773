/*
 * Receives the home goods-list response for MarketFragment. Success forwards the body through
 * resultDataHandler, while failure also turns off pull-to-load-more and shows a toast before it
 * posts. Both outcomes set goodsLoaded to true.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * Goods-list callback. A non-empty body is sent to resultDataHandler as message
 * MarketFragment.MSG_GOODS_LIST with the raw string, and a failure as message
 * MarketFragment.MSG_GOODS_LIST_FAILED with no payload.
 */
class MarketGoodsCallback extends RequestCallBack<Object> {
    final MarketFragment fragment;

    MarketGoodsCallback(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // Set first, so even an empty body, which posts nothing, marks the goods request as
        // finished.
        this.fragment.goodsLoaded = true;
        String result = (String) responseInfo.result;
        Logger.error(MarketFragment.class, "首页商品列表信息 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            Message message = this.fragment.resultDataHandler.obtainMessage();
            message.what = MarketFragment.MSG_GOODS_LIST;
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.fragment.goodsLoaded = true;
        // Load-more stays off until MarketPullListener.onRefresh switches it back on with
        // setPullLoadEnable(true).
        this.fragment.listView.setPullLoadEnable(false);
        // The toast uses the fragment's activity as context with the req_data_faild text and
        // ic_trans_crying_face icon, and it is shown before the failure message is queued.
        TipsUtils.showToastResId(this.fragment.getActivity(), R.string.req_data_faild, R.drawable.ic_trans_crying_face);
        Message message = this.fragment.resultDataHandler.obtainMessage();
        message.what = MarketFragment.MSG_GOODS_LIST_FAILED;
        message.sendToTarget();
    }
}
