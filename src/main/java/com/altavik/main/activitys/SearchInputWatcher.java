/*
 * Keeps the search button in step with the input by asking SearchActivity to update it after every
 * edit.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索输入框 文字改变  监听
 */
class SearchInputWatcher implements TextWatcher {
	
	private final SearchActivity activity;
	private CharSequence text;
	
	SearchInputWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    text = s;	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// This runs after each change, including programmatic setText, so the button follows any
		// change to the field.
		activity.updateSearchButton();
	}

}
