/*
 * Opens GoodsDetailActivity for a tapped search result, passing the item as the GoodsInfo extra
 * and storing its adapter index in updatePosition.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 搜索   item  点击 监听
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	
	private final SearchActivity activity;
	
	SearchResultItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.resultAdapter.getCount()>0) {
			// List positions are one ahead of adapter indices, so tapping position 3 opens adapter
			// item 2. The clamps below turn a negative index into 0.
			if (activity.resultAdapter.getItem(position -1) != null) {
				Intent intent = new Intent(activity, GoodsDetailActivity.class);
				activity.updatePosition = position -1 < 0 ? 0 : position -1;
				intent.putExtra("extra_title_text", "extra_title_text");
				intent.putExtra("GoodsInfo", (Serializable) activity.resultAdapter.getItem(position-1>=0 ? position -1 : 0));
				activity.startActivity(intent);
			}
		}		
	}
	
}
