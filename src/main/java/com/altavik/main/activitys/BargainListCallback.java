package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

/**
 * Serves both init/refresh and load-more for the list; isInitOrRefresh decides which list
 * indicator to stop.
 */
class BargainListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final BargainActivity activity;
	BargainListCallback(BargainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The view state changes only on init/refresh, so load-more never replaces the list with
		// state 3.
		if(activity.isInitOrRefresh() && activity.stateView != null) {
			activity.stateView.setViewState(3);
		}
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (activity.isInitOrRefresh()) {
			activity.saleListView.stopRefresh();
		}else {
			activity.saleListView.stopLoadMore();
		}
		String s = (String) responseInfo.result;
		Logger.error(BargainActivity.class, " 请求 活动【砍呀砍】列表  onSuccess = " + s);
		// An empty load-more result is ignored. An empty init/refresh shows state 2 and sends
		// MSG_RETRY, but only while the adapter holds no items.
		if (TextUtils.isEmpty(s)) {
			if (activity.isInitOrRefresh()) {
				if (activity.goodsAdapter.getDatas().size() == 0) {
					if(activity.stateView != null) {
						activity.stateView.setViewState(2);
					}
					Message msg = activity.resultHandler.obtainMessage();
					msg.what = BargainActivity.MSG_RETRY;
					msg.sendToTarget();
				}
			} 
		} else { 
			// Non-empty text goes to resultHandler with what MSG_LOAD_GOODS, without being parsed
			// here.
			Message msg = activity.resultHandler.obtainMessage();
			msg.obj = s;
			msg.what = BargainActivity.MSG_LOAD_GOODS;
			msg.sendToTarget();
		}
	}
	
	@Override
	public void onFailure(HttpException e, String s) {
		Logger.error(BargainActivity.class, " 请求 活动【砍呀砍】列表  onFailure = " + s);
		if (activity.isInitOrRefresh()) {
			activity.saleListView.stopRefresh();
		}else {
			activity.saleListView.stopLoadMore();
		}
		// State 1 replaces the list only when an init/refresh fails with no items shown. Existing
		// items stay visible.
		if (activity.isInitOrRefresh()) {
			if (activity.goodsAdapter.getDatas().size() == 0) {
				if(activity.stateView != null) {
					activity.stateView.setViewState(1);
				}
			}
		}
		
		// Sent on every failure, unlike the empty-success path, which sends MSG_RETRY only for an
		// empty init/refresh.
		Message msg = activity.resultHandler.obtainMessage();
		msg.what = BargainActivity.MSG_RETRY;
		msg.sendToTarget();
	}
}
