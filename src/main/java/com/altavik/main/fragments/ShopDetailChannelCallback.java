/*
 * Callback for a request sent by the off-shelf goods fragment. A non-empty body goes to
 * showActionResult, and a failure shows a disconnect-server toast.
 */
package com.altavik.main.fragments;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

   class ShopDetailChannelCallback extends RequestCallBack<Object> {

    final GoodsMgrOffShelfFragment fragment;

    ShopDetailChannelCallback(GoodsMgrOffShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // The body is read as a String. This callback overrides no onStart, so it shows no
        // progress UI while the request runs.
        String result = (String) responseInfo.result;
        Logger.error(ShopFragment.class, (new StringBuilder(" \u5546\u54c1\u8be6\u60c5\u6e20\u9053\u6536\u96c6 result = ")).append(result).toString());
        // An empty body is dropped without any message to the user, while a failure always shows a
        // toast.
        if (!TextUtils.isEmpty(result))
            fragment.showActionResult(result);
    }

    @Override
    public void onFailure(HttpException httpexception, String msg) {
        Logger.error(ShopFragment.class, (new StringBuilder(" \u5546\u54c1\u8be6\u60c5\u6e20\u9053\u6536\u96c6 onFailure s = ")).append(msg).toString());
        TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
    }
}
