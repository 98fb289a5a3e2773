/*
 * Handles taps on a retry control for SearchActivity's sibling BargainActivity: the first three
 * taps each raise the activity's scrollOffset and rerun onRefresh, and later taps stop retrying
 * and show the not_msg_list text in the empty view.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

/**
 * 议价列表 重试 点击 监听
 */
class BargainRetryClickListener implements View.OnClickListener {

	private final BargainActivity activity;
	private final View view;
	
	BargainRetryClickListener(BargainActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// scrollOffset counts retries. From 0, taps one to three raise it to 3, and the fourth tap
		// sees 3 and sets the empty text instead.
		if (activity.scrollOffset <3) {
    		activity.scrollOffset = activity.scrollOffset +1;
    		activity.onRefresh();
    	} else {
    		final TextView emptyTextView = (TextView) view.findViewById(R.id.tv_empty_content);
    		String emptyTitleText = activity.getResources().getString(R.string.not_msg_list);
    		emptyTextView.setText(emptyTitleText);
    	}
	}
	
}
