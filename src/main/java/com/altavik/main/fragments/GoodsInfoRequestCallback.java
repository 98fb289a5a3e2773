package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.altavik.main.util.Logger;

/**
 * onStart() disables rightFuncIcon, and every other callback here enables it again.
 */
class GoodsInfoRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final ShopFragment fragment;

    GoodsInfoRequestCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.rightFuncIcon.setEnabled(false);
    }

    @Override
    public void onSuccess(ResponseInfo<Object> response) {
        fragment.rightFuncIcon.setEnabled(true);
        String result = null;
        if (null != (result = (String) response.result)) {
            Logger.error(ShopFragment.class,
                    "   请求单个商品信息  onSuccess  = " + result);
        }
        // Message ShopFragment.MSG_GOODS_INFO carries only a non-empty body. An empty body
        // re-enables the icon but sends nothing.
        if (!TextUtils.isEmpty(result)) {
            Message message = fragment.handler.obtainMessage();
            message.obj = result;
            message.what = ShopFragment.MSG_GOODS_INFO;
            message.sendToTarget();
        }

    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.rightFuncIcon.setEnabled(true);
        Logger.error(ShopFragment.class, "   请求单个商品信息  onFailure()  = " + s);
        // Every failure posts ShopFragment.MSG_GOODS_INFO_FAILED with no payload, whatever the
        // error.
        Message msg = fragment.handler.obtainMessage();
        msg.what = ShopFragment.MSG_GOODS_INFO_FAILED;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        fragment.rightFuncIcon.setEnabled(true);
    }
}
