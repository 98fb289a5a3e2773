/*
 * Receives keyword search responses for SearchActivity, for both refresh and load-more;
 * isRefreshing() decides which list indicator to stop. Empty-list states go to stateView as
 * numbered states: 3 on refresh start, 2 for empty and 1 for failure. Results reach the activity
 * as messages on resultHandler: MSG_SEARCH_RESULT with the body, MSG_SEARCH_EMPTY, or MSG_ERROR.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

/**
 * 关键字 搜索 结果 回调
 */
class SearchRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	
	private final SearchActivity activity;
	
	SearchRequestCallback(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only a refresh changes stateView at start; a load-more start leaves it untouched.
		if (activity.isRefreshing() && activity.stateView !=null) {
			activity.stateView.setViewState(3);
		}
	}
	
    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> httpResult) {
    	// The indicator is stopped before the body is checked, so it also stops for empty bodies.
    	if (activity.isRefreshing()) {
			activity.resultListView.stopRefresh();
		} else {
			activity.resultListView.stopLoadMore();
		}
        String result = (String) httpResult.result;
        Logger.error(SearchActivity.class, "reqSearchResultForKeyword() result = "+result);          
		// An empty body sets state 2 and posts MSG_SEARCH_EMPTY only on a refresh with no items.
		// An empty load-more posts nothing.
		if (TextUtils.isEmpty(result)) {
			if (activity.isRefreshing()) {
				if (activity.resultAdapter.getDatas().size()<=0) {
					if (activity.stateView != null) {
						activity.stateView.setViewState(2);
					}
					Message message = activity.resultHandler.obtainMessage();
					message.what = SearchActivity.MSG_SEARCH_EMPTY;
					message.sendToTarget();				
				}
			}	
		} else {
			Message message = activity.resultHandler.obtainMessage();
			message.obj = result;
			message.what = SearchActivity.MSG_SEARCH_RESULT;
			message.sendToTarget();
		}
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
    	if (activity.isRefreshing()) {
			activity.resultListView.stopRefresh();
		} else {
			activity.resultListView.stopLoadMore();
		}
		// Failure always posts MSG_ERROR, but only a refresh over an empty adapter switches
		// stateView to 1; a failed load-more keeps the current items on screen.
		if (activity.isRefreshing()) {
			if (activity.resultAdapter.getDatas().size() <=0) {
				if (activity.stateView !=null) {
					activity.stateView.setViewState(1);
				}				
			}
		}			
		Message message = activity.resultHandler.obtainMessage();
		message.what = SearchActivity.MSG_ERROR;
		message.sendToTarget();
    }

    @Override
    public void onCancelled() {
		super.onCancelled();
    	// Cancellation stops the indicator but posts no message and leaves stateView as it is.
    	if (activity.isRefreshing()) {
			activity.resultListView.stopRefresh();
		} else {
			activity.resultListView.stopLoadMore();
		}
    }
    
}
