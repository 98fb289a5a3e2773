/*
 * Reports the outcome of a shop edit request on the manage screen. It reuses the activity's
 * loadingDialog10 with an in-progress message and shows a failure toast. It logs under the
 * EMPTY_TEXT label, which ShopManageUpdateReceiver sets to describe the edit before each
 * editShopInfo call.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * Callback for a shop edit request. It posts MSG_EDIT_SHOP_RESULT with the response text on
 * success, or MSG_EDIT_SHOP_FAILED with no payload on failure, to resultHandler.
 */
class ShopManageOperateCallback extends RequestCallBack<Object> {

    final ShopManageActivity activity;

    ShopManageOperateCallback(ShopManageActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel only dismisses the dialog. It posts nothing and shows no toast, so resultHandler sees
     * neither a result nor a failure.
     */
    public void onCancelled() {
        super.onCancelled();
        if (this.activity.loadingDialog10 != null)
            this.activity.loadingDialog10.dismiss();
    }

    public void onStart() {
        super.onStart();
        // The dialog may already exist from ShopManageInitCallback, so setMessage runs on every
        // start to put the edit text on it.
        if (this.activity.loadingDialog10 == null)
            this.activity.loadingDialog10 = LoadingDialog.create(this.activity);
        this.activity.loadingDialog10.setMessage(R.string.operated_ing);
        this.activity.loadingDialog10.show();
    }

    public void onFailure(HttpException e, String s) {
        if (this.activity.loadingDialog10 != null)
            this.activity.loadingDialog10.dismiss();
        TipsUtils.showToastResId(this.activity, R.string.operated_faild, R.drawable.ic_trans_crying_face);
        // EMPTY_TEXT only labels this log line and has no effect on the message sent.
        Logger.error(ShopManageActivity.class, " >> " + this.activity.EMPTY_TEXT + " onFailure  s = " + s);
        // Unlike the init callback, an edit failure is both shown as a toast and posted to
        // resultHandler.
        Message message = this.activity.resultHandler.obtainMessage();
        message.what = ShopManageActivity.MSG_EDIT_SHOP_FAILED;
        message.sendToTarget();
    }

    public void onSuccess(ResponseInfo<Object> responseInfo) {
        if (this.activity.loadingDialog10 != null)
            this.activity.loadingDialog10.dismiss();
        String str = (String) responseInfo.result;
        Logger.error(ShopManageActivity.class, " >> " + this.activity.EMPTY_TEXT + " result = " + str);
        // An empty body posts nothing: no MSG_EDIT_SHOP_RESULT, no MSG_EDIT_SHOP_FAILED and no
        // toast.
        if (!TextUtils.isEmpty(str)) {
            Message message = this.activity.resultHandler.obtainMessage();
            message.obj = str;
            message.what = ShopManageActivity.MSG_EDIT_SHOP_RESULT;
            message.sendToTarget();
        }
    }
}
