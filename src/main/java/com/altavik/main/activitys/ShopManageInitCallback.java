/*
 * Loads the initial shop info for the manage screen. It creates the shared loadingDialog10 on
 * first start and shows it, dismisses it on cancel, failure or success, and passes a non-empty
 * response on to resultHandler.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class ShopManageInitCallback extends RequestCallBack<Object> {

    final ShopManageActivity activity;

    ShopManageInitCallback(ShopManageActivity activity) {
        this.activity = activity;}

    public void onCancelled() {
        super.onCancelled();
        if (this.activity.loadingDialog10 != null)
            this.activity.loadingDialog10.dismiss();
    }

    /**
     * loadingDialog10 is created lazily and reused, and ShopManageOperateCallback uses the same
     * field, so whichever request starts first creates it. This callback sets no message on the
     * dialog, unlike the edit callback.
     */
    public void onStart() {
        super.onStart();
        if (this.activity.loadingDialog10 == null)
            this.activity.loadingDialog10 = LoadingDialog.create(this.activity);
        this.activity.loadingDialog10.show();
    }

    /**
     * Failure only logs and dismisses the dialog. Nothing is posted to resultHandler and no toast
     * is shown.
     */
    public void onFailure(HttpException e, String s) {
        Logger.error(ShopManageActivity.class, "  请求初始化的店铺信息 onFailure s = " + s);
        if (this.activity.loadingDialog10 != null)
            this.activity.loadingDialog10.dismiss();
    }

    public void onSuccess(ResponseInfo<Object> responseInfo) {
        if (this.activity.loadingDialog10 != null)
            this.activity.loadingDialog10.dismiss();
        String str = (String) responseInfo.result;
        Logger.error(ShopManageActivity.class, "  请求初始化的店铺信息 result = " + str);
        // A non-empty body reaches resultHandler as MSG_LOAD_SHOP_INFO with the raw text. An empty
        // body posts nothing.
        if (!TextUtils.isEmpty(str)) {
            Message message = this.activity.resultHandler.obtainMessage();
            message.what = ShopManageActivity.MSG_LOAD_SHOP_INFO;
            message.obj = str;
            message.sendToTarget();
        }
    }

}
