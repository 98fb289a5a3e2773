/*
 * Retries the off-shelf goods load from the empty view, with a limit: once emptyRetryCount reaches
 * 3, it swaps the empty text for the no-messages string and stops loading.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.altavik.main.R;

class GoodsOffShelfEmptyRetryListener implements View.OnClickListener {

	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;

	final View view;

	GoodsOffShelfEmptyRetryListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (fragment.emptyRetryCount >= 3){
			((TextView)view.findViewById(R.id.tv_empty_content)).setText(fragment.getResources().getString(R.string.not_msg_list));
			return;
		}
		// Offline taps still call the loader but are not counted toward the three retries.
		if (fragment.isNetworkAvailable()) {
			fragment.emptyRetryCount++;
		}
		fragment.loadOffShelfGoods();
	}
}
