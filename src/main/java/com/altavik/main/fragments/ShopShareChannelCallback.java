/*
 * Handles the reply to the shop share-channel report request. A non-empty body goes to the
 * fragment's showResponseToast, and any failure shows the disconnect_server toast with the
 * crying-face icon.
 */
package com.altavik.main.fragments;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

class ShopShareChannelCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final ShopFragment fragment;

    ShopShareChannelCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> result) {
        // The cast expects a String body; any other type throws ClassCastException.
        String s = (String) result.result;
        Logger.error(ShopFragment.class, " 店铺分享渠道收集 result = " + s);
        // A null or empty body is only logged and produces no toast.
        if (!TextUtils.isEmpty(s)) {
            fragment.showResponseToast(s);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(ShopFragment.class, " 店铺分享渠道收集 onFailure s = " + s);
        TipsUtils.showToastResId(fragment.getActivity(),
                R.string.disconnect_server, R.drawable.ic_trans_crying_face);
    }

}
