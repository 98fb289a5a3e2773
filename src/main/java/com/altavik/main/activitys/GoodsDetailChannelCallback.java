/*
 * Handles the goods detail channel request. A non-empty response string is logged and passed to
 * the activity's showServerMessage. A failure is logged and shown as the server-disconnect toast.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.fragments.ShopFragment;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

class GoodsDetailChannelCallback extends RequestCallBack<Object> {

    final GoodsDetailActivity activity;

    GoodsDetailChannelCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {

        // There is no onStart override, so nothing is shown while the request runs, and an empty
        // body produces neither a message nor a toast.
        String result = (String) info.result;
        Logger.error(ShopFragment.class, " 商品详情渠道收集 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            activity.showServerMessage(result);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(ShopFragment.class, " 商品详情渠道收集 onFailure s = " + s);
        TipsUtils.showToastResId(activity, R.string.disconnect_server,
                R.drawable.ic_trans_crying_face);
    }
}
