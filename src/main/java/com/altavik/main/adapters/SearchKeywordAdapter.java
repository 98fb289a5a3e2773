/*
 * Binds search keyword rows that show the record id and the keyword text. Each row's delete icon
 * is registered for item-child clicks, so taps on it go to the list's child click listener rather
 * than the row click.
 */
package com.altavik.main.adapters;

import android.content.Context;

import com.altavik.main.R;
import com.altavik.main.bean.SearchKeywords;

public class SearchKeywordAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<SearchKeywords> {

	public SearchKeywordAdapter(Context context) {
		super(context, R.layout.search_content_list_item);
	}
	
	@Override
	protected void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper) {
		helper.setItemChildClickListener(R.id.iv_del_keyword_item);
	}

	@Override
	protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, SearchKeywords keywords) {
		if (keywords != null) {
			// The id and keyword are appended to "", so a null value shows as the text "null".
			helper.setText(R.id.tv_item_id, keywords.getId() + "");
			helper.setText(R.id.tv_keywords_item, keywords.getKeywords() + "");
		}
	}
}
