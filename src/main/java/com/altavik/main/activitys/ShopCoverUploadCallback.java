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
 * Upload callback for ShopCoverClipActivity. It uses the same loadingDialog9 and the same
 * MSG_UPLOAD_RESULT and MSG_UPLOAD_FAILED codes as ShopCoverUploadJsonHandler, so either callback
 * can feed the handler.
 */
class ShopCoverUploadCallback extends RequestCallBack<Object> {

    final ShopCoverClipActivity activity;

    ShopCoverUploadCallback(ShopCoverClipActivity activity) {
        this.activity = activity;
    }

    public void onCancelled() {
        super.onCancelled();
        if (activity.loadingDialog9 != null) activity.loadingDialog9.dismiss();
    }

    public void onStart() {
        super.onStart();
        if (activity.loadingDialog9 == null)
            activity.loadingDialog9 = LoadingDialog.create(activity);
        activity.loadingDialog9.setMessage(R.string.upload_shop_background_img);
        activity.loadingDialog9.show();
    }

    public void onFailure(HttpException e, String s) {
        if (activity.loadingDialog9 != null) activity.loadingDialog9.dismiss();
        Logger.error(ClipSquareImageActivity.class, "  选取店铺背景[上传] onFailure s = " + s);
        TipsUtils.showToastResId(activity, R.string.upload_faild, R.drawable.ic_trans_crying_face);
        activity.handler.obtainMessage(ShopCoverClipActivity.MSG_UPLOAD_FAILED).sendToTarget();
    }

    public void onSuccess(ResponseInfo<Object> responseInfo) {
        if (activity.loadingDialog9 != null) activity.loadingDialog9.dismiss();
        // The result is cast to String, so the upload must return a string body or the cast throws
        // ClassCastException.
        String str = (String) responseInfo.result;
        Logger.error(ClipSquareImageActivity.class, "  选取店铺背景[上传] result = " + str);
        // An empty body dismisses the dialog but posts nothing, so no MSG_UPLOAD_RESULT is sent and
        // no failure toast is shown either.
        if (!TextUtils.isEmpty(str)) {
            Message message = activity.handler.obtainMessage();
            message.obj = str;
            message.what = ShopCoverClipActivity.MSG_UPLOAD_RESULT;
            message.sendToTarget();
        }
    }
}
