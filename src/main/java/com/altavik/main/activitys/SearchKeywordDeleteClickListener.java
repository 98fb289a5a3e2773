/*
 * Handles the delete icon inside a saved-keyword row by passing that row's keyword to
 * updateKeywordStatus with true.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.altavik.main.R;
import com.altavik.main.bean.SearchKeywords;

/**
 *  搜索 删除关键字  点击 click
 */
class SearchKeywordDeleteClickListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener {
	
	private final SearchActivity activity;
	
	SearchKeywordDeleteClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemChildClick(ViewGroup parent, View view, int position) {
		switch (view.getId()) {
    	case R.id.iv_del_keyword_item:		    	
    		// The call is skipped when the adapter is missing or empty, or when the row's item is
    		// null.
    		if (activity.keywordsAdapter != null && activity.keywordsAdapter.getDatas().size() >0) {
		    	final SearchKeywords keyword = activity.keywordsAdapter.getItem(position);
		    	if (keyword != null) {
		    	    activity.updateKeywordStatus(keyword, true);
		    	}
    		}
    		break;		    			    
    	}
	}
	
}
