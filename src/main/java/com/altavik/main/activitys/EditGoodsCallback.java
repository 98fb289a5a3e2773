/*
 * Relays the edit-goods request's lifecycle to GoodsShelvesActivity. onStart shows the activity's
 * loadingDialog5 with the edit message, the end callbacks dismiss it, and outcomes are handed to
 * resultHandler as messages.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * Edit-goods request callback. It posts MSG_COMMON_RESULT with the body on a non-empty result, and
 * MSG_EDIT_FAILED on failure.
 */
class EditGoodsCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final GoodsShelvesActivity shelvesActivity;

    EditGoodsCallback(GoodsShelvesActivity activity) {
        shelvesActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shares loadingDialog5 with AddGoodsCallback but sets no cancelable flags. An instance
        // first created here keeps the dialog's defaults, while a reused one keeps whatever
        // AddGoodsCallback set on it.
        if (shelvesActivity.loadingDialog5 == null) {
            shelvesActivity.loadingDialog5 = LoadingDialog.create(shelvesActivity);
        }
        shelvesActivity.loadingDialog5.setMessage(R.string.edit_goods_ing);
        shelvesActivity.loadingDialog5.show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (shelvesActivity.loadingDialog5 != null) {
            shelvesActivity.loadingDialog5.dismiss();
        }

        // The body is cast to String and logged before the emptiness check below.
        String result = (String) responseInfo.result;
        Logger.error(GoodsShelvesActivity.class, "  店铺商品编辑 result = " + result);
        // A null or empty result posts nothing, so the activity receives neither MSG_COMMON_RESULT
        // nor MSG_EDIT_FAILED.
        if (!TextUtils.isEmpty(result)) {
            Message msg = shelvesActivity.resultHandler.obtainMessage();
            msg.obj = result;
            msg.what = GoodsShelvesActivity.MSG_COMMON_RESULT;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (shelvesActivity.loadingDialog5 != null) {
            shelvesActivity.loadingDialog5.dismiss();
        }
        // Only the library's message string s is logged, not the exception, and the failure
        // message carries no obj.
        Logger.error(GoodsShelvesActivity.class, "  店铺商品编辑 onFailure s = " + s);
        Message msg = shelvesActivity.resultHandler.obtainMessage();
        msg.what = GoodsShelvesActivity.MSG_EDIT_FAILED;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        // Cancellation posts nothing to resultHandler; only the dialog is closed.
        super.onCancelled();
        if (shelvesActivity.loadingDialog5 != null) {
            shelvesActivity.loadingDialog5.dismiss();
        }
    }
}
