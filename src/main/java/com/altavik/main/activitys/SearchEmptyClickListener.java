/*
 * Click listener that takes clicks on the search page without any action.
 */
package com.altavik.main.activitys;

import android.view.View;

/**
 * 搜索页 点击 监听，不做处理
 */
class SearchEmptyClickListener implements View.OnClickListener {
	
	private final SearchActivity activity;
	
	SearchEmptyClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {	
	}
	
}
