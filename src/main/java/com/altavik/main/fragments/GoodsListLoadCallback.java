/*
 * Handles the on-sale goods list request for GoodsMgrSaleFragment. It reads the fragment's
 * loadDataType, goodsList, adapter and stateView, and writes its results back through
 * resultHandler. onStart may switch the state view to 3, and every outcome first ends the list
 * view's refresh or load-more animation. A non-empty success body is handed to resultHandler for
 * parsing, while failure and cancel choose state 0 or 1 themselves and then post MSG_LOAD_FAILED.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * Loads the on-sale goods list. Init and refresh loads end with goodsListView.stopRefresh(),
 * other loads with stopLoadMore(); the same split repeats on every outcome.
 */
class GoodsListLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final GoodsMgrSaleFragment fragment;

    GoodsListLoadCallback(GoodsMgrSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 3 is set only for an init load or an empty list, so a refresh or load-more over
        // rows already shown leaves those rows visible.
        if (TextUtils.equals("loadDataType_init", fragment.loadDataType) || fragment.goodsList.size() == 0) {
            fragment.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> objectResponseInfo) {
        // TextUtils.equals treats a null loadDataType as unequal to both types, so a null type
        // ends with stopLoadMore.
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")) {
            fragment.goodsListView.stopRefresh();
        } else {
            fragment.goodsListView.stopLoadMore();
        }
        String result = (String) objectResponseInfo.result;
        Logger.error(GoodsMgrSaleFragment.class, " 店铺中 出售中[上架] 商品列表 result = " + result);

        // An empty body posts nothing; the state view leaves loading for the normal or error view.
        // Parsing happens on resultHandler under what GoodsMgrSaleFragment.MSG_LOAD_GOODS.
        if (!TextUtils.isEmpty(result)) {
            android.os.Message message = fragment.resultHandler.obtainMessage();
            message.what = GoodsMgrSaleFragment.MSG_LOAD_GOODS;
            message.obj = result;
            message.sendToTarget();
        } else {
            // State 0 is used when goodsList has rows, and 1 when it is null or empty.
            fragment.stateView.setViewState(fragment.goodsList != null && fragment.goodsList.size() > 0 ? 0 : 1);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")){
            fragment.goodsListView.stopRefresh();
        }else {
            fragment.goodsListView.stopLoadMore();
        }

        // Failure chooses the state from the adapter's data, not from goodsList; with a null
        // adapter the state view is not changed here, so a state 3 set in onStart stays.
        if (fragment.adapter != null) {
            if (fragment.adapter.getDatas() != null && fragment.adapter.getDatas().size() > 0) {
                fragment.stateView.setViewState(0);
            } else {
                fragment.stateView.setViewState(1);
            }
        }

        // Failure always shows the disconnect toast, whether or not rows are shown.
        TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        Logger.error(GoodsMgrSaleFragment.class, " 店铺中 出售中[上架] 商品列表 onFailure s = " + s);
        // what GoodsMgrSaleFragment.MSG_LOAD_FAILED carries no obj and is posted after the toast.
        Message message = fragment.resultHandler.obtainMessage();
        message.what = GoodsMgrSaleFragment.MSG_LOAD_FAILED;
        message.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (TextUtils.equals(fragment.loadDataType, "loadDataType_init") || TextUtils.equals(fragment.loadDataType, "loadDataType_refresh")){
            fragment.goodsListView.stopRefresh();
        }else {
            fragment.goodsListView.stopLoadMore();
        }
        // Unlike failure, cancel reads goodsList and shows the toast only when no rows remain.
        if (fragment.goodsList != null && fragment.goodsList.size() > 0) {
            fragment.stateView.setViewState(0);
        } else {
            fragment.stateView.setViewState(1);
            TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        }
        // A cancelled load-more gives its page back, as a failed one does.
        Message cancelled = fragment.resultHandler.obtainMessage();
        cancelled.what = GoodsMgrSaleFragment.MSG_LOAD_FAILED;
        cancelled.sendToTarget();
    }
}
