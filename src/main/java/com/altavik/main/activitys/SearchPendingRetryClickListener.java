/*
 * Retry tap. While pendingCount is below 3, it reruns onRefresh, counting the attempt only when
 * the network is available. From 3 on, taps do nothing.
 */
package com.altavik.main.activitys;

import android.view.View;

/**
 * 重试 点击 监听
 */
class SearchPendingRetryClickListener implements View.OnClickListener {

	private final SearchActivity activity;
	
	SearchPendingRetryClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.pendingCount <3) {
			boolean isNext3Page = activity.isNetworkAvailable();
			if (isNext3Page) {
				activity.pendingCount = activity.pendingCount +1;
			}
    		activity.onRefresh();	
    	}
	}
	
}
