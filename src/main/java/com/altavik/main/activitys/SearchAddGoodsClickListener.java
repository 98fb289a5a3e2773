/*
 * Handles taps on the add button inside a search result row. A logged-in user with a non-null item
 * at that position opens GoodsShelvesActivity with the item as the GoodsInfo extra, and the row
 * index is stored in updatePosition. A logged-out user goes to LoginActivity instead.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.altavik.main.R;
import com.altavik.main.services.AppService;

import java.io.Serializable;

/**
 *  搜索 添加  点击 click
 */
class SearchAddGoodsClickListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener {
	
	private final SearchActivity activity;
	
	SearchAddGoodsClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemChildClick(ViewGroup parent, View view, int position) {
		switch (view.getId()) {
        	// Only the add-goods child is handled; other child ids fall through with no effect.
        	case R.id.iv_add_goods:
        		if (AppService.loggedIn) {
					if (activity.resultAdapter.getItem(position) != null) {
						activity.updatePosition = position;
						Intent intent = new Intent(activity, GoodsShelvesActivity.class);
						intent.putExtra("extra_title_text", "shelve_goods");
						// The item is cast to Serializable, so the adapter's item type must
						// implement it or the cast throws.
						intent.putExtra("GoodsInfo", (Serializable) activity.resultAdapter.getItem(position));
						activity.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
        		break;
        }	
	}
	
}
