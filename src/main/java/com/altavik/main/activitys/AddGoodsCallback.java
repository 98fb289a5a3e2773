/*
 * Drives the shelve-goods request's feedback on GoodsShelvesActivity. onStart opens the activity's
 * loadingDialog5, and each of onSuccess, onFailure and onCancelled closes it before anything else
 * happens. Outcomes reach the activity only as messages on its resultHandler, so the activity's
 * handler decides what the body means and this class only relays it.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * Shelve-goods request callback. It posts MSG_SHELVES_RESULT with the body to resultHandler on a
 * non-empty result, and MSG_SHELVES_FAILED on failure.
 */
class AddGoodsCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    /**
     * The owning activity, whose loadingDialog5 and resultHandler fields are read and written
     * directly; resultHandler must be set by the time a response arrives.
     */
    final GoodsShelvesActivity shelvesActivity;

    AddGoodsCallback(GoodsShelvesActivity activity) {
        shelvesActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created lazily and kept on the activity, so this class and
        // EditGoodsCallback reuse whichever instance exists. The cancelable flags set here stay on
        // that shared instance for later requests.
        if (shelvesActivity.loadingDialog5 == null) {
            shelvesActivity.loadingDialog5 = LoadingDialog.create(shelvesActivity);
        }
        shelvesActivity.loadingDialog5.setMessage(R.string.add_goods_ing);
        shelvesActivity.loadingDialog5.setCancelable(true);
        shelvesActivity.loadingDialog5.setCanceledOnTouchOutside(true);
        shelvesActivity.loadingDialog5.show();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (shelvesActivity.loadingDialog5 != null) {
            shelvesActivity.loadingDialog5.dismiss();
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (shelvesActivity.loadingDialog5 != null) {
            shelvesActivity.loadingDialog5.dismiss();
        }

        // The cast assumes the request returns a String body. The result is logged before the
        // emptiness check, so null and empty results still appear in the log.
        String result = (String) responseInfo.result;
        Logger.error(GoodsShelvesActivity.class, " 商品上架 result  =  " + result);
        // A null or empty body posts nothing, so the activity receives neither MSG_SHELVES_RESULT
        // nor MSG_SHELVES_FAILED for that request.
        if (!TextUtils.isEmpty(result)) {
            Message resultMsg = shelvesActivity.resultHandler.obtainMessage();
            resultMsg.what = GoodsShelvesActivity.MSG_SHELVES_RESULT;
            resultMsg.obj = result;
            resultMsg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (shelvesActivity.loadingDialog5 != null) {
            shelvesActivity.loadingDialog5.dismiss();
        }
        Logger.error(GoodsShelvesActivity.class, " 商品上架 onFailure  e = " + e);
        // Every failure posts MSG_SHELVES_FAILED with no obj, whatever the exception.
        Message resultMsg = shelvesActivity.resultHandler.obtainMessage();
        resultMsg.what = GoodsShelvesActivity.MSG_SHELVES_FAILED;
        resultMsg.sendToTarget();
    }
}
