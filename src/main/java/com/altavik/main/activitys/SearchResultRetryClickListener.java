/*
 * Retry tap on the search result view. Below three counted attempts, it reruns onRefresh, counting
 * one only when the network is available. At 3, it sets the not_msg_list text on the given view
 * instead.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

/**
 * 结果搜索   重试 点击 监听
 */
class SearchResultRetryClickListener implements View.OnClickListener {

	private final SearchActivity activity;
	private final View view;
	
	SearchResultRetryClickListener(SearchActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.resultCount <3) {
			boolean isNext3Page = activity.isNetworkAvailable();
			// Taps made offline still refresh but are not counted, so from resultCount 0 offline
			// taps never reach the limit.
			if (isNext3Page) {
				activity.resultCount = activity.resultCount +1;
			}
    		activity.onRefresh();
    	} else {
    		final TextView emptyTextView = (TextView) view.findViewById(R.id.tv_empty_content);
    		String emptyTitleText = activity.getResources().getString(R.string.not_msg_list);
    		emptyTextView.setText(emptyTitleText);
    	}
	}
	
}
