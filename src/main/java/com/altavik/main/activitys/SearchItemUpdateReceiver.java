/*
 * Passes the GoodsInfo carried by an update-search-item broadcast to SearchActivity.updateItem;
 * other actions are ignored.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.bean.GoodsInfo;

/**
 * 搜索结果列表项 更新 广播接收
 */
class SearchItemUpdateReceiver extends BroadcastReceiver {
	
	private final SearchActivity activity;
	
	SearchItemUpdateReceiver(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_SEARCH_LISTVIEW_ITEM", action)) {
        	// getSerializableExtra returns null when the extra is absent, and that null goes to
        	// updateItem unchanged.
        	GoodsInfo gds = (GoodsInfo) intent.getSerializableExtra("GoodsInfo");
        	activity.updateItem(gds);
        }
    }
	
}
