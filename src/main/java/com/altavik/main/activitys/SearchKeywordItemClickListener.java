/*
 * A tap on any saved keyword only closes the keyword popup; the tapped position is not read here.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 搜索已有关键字   item  点击 监听
 */
class SearchKeywordItemClickListener implements AdapterView.OnItemClickListener {
	
	private final SearchActivity activity;
	
	SearchKeywordItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dismissKeywordsPopup();
	}
	
}
