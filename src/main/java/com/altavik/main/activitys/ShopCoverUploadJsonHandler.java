package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Upload response handler for ShopCoverClipActivity. It shares loadingDialog9 with
 * ShopCoverUploadCallback and posts the same MSG_UPLOAD_RESULT and MSG_UPLOAD_FAILED messages to
 * the same handler.
 */
class ShopCoverUploadJsonHandler extends JsonHttpResponseHandler {

    final ShopCoverClipActivity activity;

    ShopCoverUploadJsonHandler(ShopCoverClipActivity activity) {
        this.activity = activity;
    }

    public void onFinish() {
        super.onFinish();
        if (activity.loadingDialog9 != null) activity.loadingDialog9.dismiss();
    }

    public void onStart() {
        super.onStart();
        // The dialog is created once and reused. The message is set again on each show, so later
        // uploads show the same instance with the upload text.
        if (activity.loadingDialog9 == null)
            activity.loadingDialog9 = LoadingDialog.create(activity);
        activity.loadingDialog9.setMessage(R.string.upload_shop_background_img);
        activity.loadingDialog9.show();
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if (activity.loadingDialog9 != null) activity.loadingDialog9.dismiss();
        Logger.error(ClipSquareImageActivity.class, "  选取店铺背景[上传] onFailure s = " + throwable);
        TipsUtils.showToastResId(activity, R.string.upload_faild, R.drawable.ic_trans_crying_face);
        // Failure always posts MSG_UPLOAD_FAILED with no payload. The toast above is the only
        // user-facing notice.
        activity.handler.obtainMessage(ShopCoverClipActivity.MSG_UPLOAD_FAILED).sendToTarget();
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (activity.loadingDialog9 != null) activity.loadingDialog9.dismiss();
        String str = response.toString();
        Logger.error(ClipSquareImageActivity.class, "  选取店铺背景[上传] result = " + str);
        // Success posts MSG_UPLOAD_RESULT with the JSON text as obj. If the text is empty, only the
        // dialog is dismissed.
        if (!TextUtils.isEmpty(str)) {
            Message message = activity.handler.obtainMessage();
            message.obj = str;
            message.what = ShopCoverClipActivity.MSG_UPLOAD_RESULT;
            message.sendToTarget();
        }
    }

}
