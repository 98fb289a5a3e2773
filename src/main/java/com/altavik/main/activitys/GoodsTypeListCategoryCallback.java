/*
 * Connects the category goods query to GoodsTypeListActivity's loading UI. The listeners set the
 * activity's loadType before they call requestGoods, and that value picks the UI. Any value but
 * load-more shows the shared loadingDialog6. When the request ends, init or refresh stops the
 * pull-to-refresh header and any other value stops the load-more footer. Outcomes go to
 * resultHandler as messages, so the activity parses the body on its handler.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * Category goods query callback. It posts MSG_LOAD_RESULT with the body or MSG_LOAD_FAILED on
 * failure, and always stops the list's refresh or load-more spinner.
 */
class GoodsTypeListCategoryCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final GoodsTypeListActivity typeListActivity;

    GoodsTypeListCategoryCallback(GoodsTypeListActivity activity) {
        typeListActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only load-more skips the dialog. Init, refresh and any other value, including null, show
        // it, because TextUtils.equals treats null as unequal to the literal. For example,
        // "loadDataType_loadmore" shows no dialog here and later reaches stopLoadMore.
        if (!TextUtils.equals(typeListActivity.loadType, "loadDataType_loadmore")) {
            if (typeListActivity.loadingDialog6 == null) {
                typeListActivity.loadingDialog6 = LoadingDialog.create(typeListActivity);
            }
            typeListActivity.loadingDialog6.setType(2);
            typeListActivity.loadingDialog6.show();
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        // dismiss runs even after a load-more, when this request never showed the dialog; the null
        // check only covers the case where no dialog was ever created.
        if (typeListActivity.loadingDialog6 != null) {
            typeListActivity.loadingDialog6.dismiss();
        }
        // The same init-or-refresh test is repeated in onSuccess, onFailure and onCancelled, so a
        // new loadType value must be handled in all three. Any value other than init or refresh,
        // including null, falls to stopLoadMore.
        if (TextUtils.equals(typeListActivity.loadType, "loadDataType_init")
                || TextUtils.equals(typeListActivity.loadType, "loadDataType_refresh")) {
            typeListActivity.goodsListView.stopRefresh();
        } else {
            typeListActivity.goodsListView.stopLoadMore();
        }

        String result = (String) responseInfo.result;
        Logger.error(GoodsTypeListActivity.class, "  根据分类查询商品列表  result = " + result);
        // A null or empty result posts nothing, so the activity receives neither MSG_LOAD_RESULT
        // nor MSG_LOAD_FAILED.
        if (!TextUtils.isEmpty(result)) {
            Message resultMsg = typeListActivity.resultHandler.obtainMessage();
            resultMsg.obj = result;
            resultMsg.what = GoodsTypeListActivity.MSG_LOAD_RESULT;
            resultMsg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (typeListActivity.loadingDialog6 != null) {
            typeListActivity.loadingDialog6.dismiss();
        }
        if (TextUtils.equals(typeListActivity.loadType, "loadDataType_init")
                || TextUtils.equals(typeListActivity.loadType, "loadDataType_refresh")) {
            typeListActivity.goodsListView.stopRefresh();
        } else {
            typeListActivity.goodsListView.stopLoadMore();
        }

        Logger.error(GoodsTypeListActivity.class, "  根据分类查询商品列表  onFailure s = " + s);
        Message resultMsg = typeListActivity.resultHandler.obtainMessage();
        resultMsg.what = GoodsTypeListActivity.MSG_LOAD_FAILED;
        resultMsg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        // Cancellation stops the dialog and spinner like the other end callbacks but posts no
        // message to resultHandler.
        super.onCancelled();
        if (typeListActivity.loadingDialog6 != null) {
            typeListActivity.loadingDialog6.dismiss();
        }
        if (TextUtils.equals(typeListActivity.loadType, "loadDataType_init")
                || TextUtils.equals(typeListActivity.loadType, "loadDataType_refresh")) {
            typeListActivity.goodsListView.stopRefresh();
        } else {
            typeListActivity.goodsListView.stopLoadMore();
        }
    }
}
