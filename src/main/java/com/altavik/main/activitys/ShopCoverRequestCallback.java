/*
 * Drives the UI for the cover list request. It shows the activity's loading bar only for the
 * initial load type and hides it on cancel, failure or success. Results go to resultHandler as
 * messages, so the activity handles them through its Handler.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class ShopCoverRequestCallback extends RequestCallBack<Object> {

    final ShopCoverActivity activity;

    ShopCoverRequestCallback(ShopCoverActivity activity) {
        this.activity = activity;
    }

    public void onCancelled() {
        super.onCancelled();
        activity.loadingBar.setVisibility(View.GONE);
    }

    public void onStart() {
        super.onStart();
        // Only the "loadDataType_init" load shows the loading bar. Other load types start without
        // it, yet every end path still sets it to GONE.
        if (TextUtils.equals(activity.loadType, "loadDataType_init")) {
            activity.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void onFailure(HttpException e, String s) {
        activity.loadingBar.setVisibility(View.GONE);
        Logger.error(ShopCoverActivity.class, "  请求店铺封面列表 onFailure s = " + s);
        // Failure posts MSG_LOAD_LIST_FAILED with no obj, and the error text s only goes to the
        // log.
        Message message = activity.resultHandler.obtainMessage();
        message.what = ShopCoverActivity.MSG_LOAD_LIST_FAILED;
        message.sendToTarget();
    }

    public void onSuccess(ResponseInfo<Object> responseInfo) {
        activity.loadingBar.setVisibility(View.GONE);
        String str = (String) responseInfo.result;
        Logger.error(ShopCoverActivity.class, "  请求店铺封面列表 result = " + str);
        // An empty or null body posts nothing, so the handler gets neither MSG_LOAD_LIST nor
        // MSG_LOAD_LIST_FAILED.
        if (!TextUtils.isEmpty(str)) {
            Message message = activity.resultHandler.obtainMessage();
            message.what = ShopCoverActivity.MSG_LOAD_LIST;
            message.obj = str;
            message.sendToTarget();
        }
    }
}
