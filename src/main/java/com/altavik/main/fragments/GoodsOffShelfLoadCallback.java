/*
 * Receives the off-shelf goods list request and steers the fragment's refresh layout, state view
 * and handler. fragment.loadType picks the animation to stop: the init and refresh types stop
 * pull-to-refresh, and any other type stops load-more. A non-empty body is posted to the handler
 * as MSG_LOAD_GOODS with the body in obj; failure and cancel both post MSG_LOAD_FAILED. The state
 * view codes are 3 while loading, 0 for the normal list and 1 for the error view.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * 功能描述：商品下架列表的异步请求回调；
 */
class GoodsOffShelfLoadCallback extends RequestCallBack<Object> {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;

	GoodsOffShelfLoadCallback(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		//第一次加载数据显示loading界面，替代上次的加载失败界面，
		if(TextUtils.equals(fragment.loadType, "loadDataType_init") || fragment.goodsList.size() == 0){
			fragment.stateView.setViewState(3);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		if(TextUtils.equals(fragment.loadType, "loadDataType_init") || TextUtils.equals(fragment.loadType, "loadDataType_refresh")) {
			fragment.refreshLayout.stopRefresh();
		}else {
			fragment.refreshLayout.stopLoadMore();
		}
		String result = (String) responseInfo.result;
		Logger.error(GoodsMgrOffShelfFragment.class, " 请求下架的商品列表 result = "+result);
		// An empty body posts nothing; the state view leaves loading for the normal or error view.
		if(TextUtils.isEmpty(result)) {
			fragment.stateView.setViewState(fragment.goodsList != null && fragment.goodsList.size() > 0 ? 0 : 1);
			return;
		}
		// The handler gets the raw body; the list itself is not changed in this callback.
		Message msg = fragment.handler.obtainMessage();
		msg.what = GoodsMgrOffShelfFragment.MSG_LOAD_GOODS;
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onFailure(HttpException e, String s) {
		if(TextUtils.equals(fragment.loadType, "loadDataType_init") || TextUtils.equals(fragment.loadType, "loadDataType_refresh")) {
			fragment.refreshLayout.stopRefresh();
		}else {
			fragment.refreshLayout.stopLoadMore();
		}
		// With no adapter yet the state view is left unchanged. This branch checks the adapter's
		// data, while cancel checks goodsList, and the toast below shows on every failure, even
		// when rows stay on screen.
		if(fragment.goodsAdapter != null){
			if(fragment.goodsAdapter.getDatas() != null && fragment.goodsAdapter.getDatas().size() > 0){
				//刷新失败，如果有数据显示正常状态View
				fragment.stateView.setViewState(0);
			}else{
				//初始化数据或者没有数据时显示异常界面；
				fragment.stateView.setViewState(1);
			}
		}
		//显示一次提示；
		TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
		Logger.error(GoodsMgrOffShelfFragment.class, " 请求下架的商品列表 onFailure s = "+s);
		Message msg = fragment.handler.obtainMessage();
		msg.what = GoodsMgrOffShelfFragment.MSG_LOAD_FAILED;
		msg.sendToTarget();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if(TextUtils.equals(fragment.loadType, "loadDataType_init") || TextUtils.equals(fragment.loadType, "loadDataType_refresh")) {
			fragment.refreshLayout.stopRefresh();
		}else {
			fragment.refreshLayout.stopLoadMore();
		}
		// Cancelling shows a toast and the error view only when nothing is listed; with data it
		// just restores the normal view.
		if(fragment.goodsList != null && fragment.goodsList.size() > 0){
			fragment.stateView.setViewState(0);
		}else{
			fragment.stateView.setViewState(1);
			TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
		}
		// A cancelled load-more gives its page back, as a failed one does.
		Message cancelled = fragment.handler.obtainMessage();
		cancelled.what = GoodsMgrOffShelfFragment.MSG_LOAD_FAILED;
		cancelled.sendToTarget();
	}
}
