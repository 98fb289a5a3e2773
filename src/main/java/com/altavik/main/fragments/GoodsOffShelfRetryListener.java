/*
 * Retries the off-shelf goods load from the error view at most three counted times. retryCount
 * only rises when the network is available, so offline taps keep reloading without using up the
 * limit.
 */
package com.altavik.main.fragments;

import android.view.View;

/**
 * 功能描述：商品管理下架的商品加载失败重试；
 */
class GoodsOffShelfRetryListener implements View.OnClickListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;

	GoodsOffShelfRetryListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.retryCount >= 3) return;
		if (fragment.isNetworkAvailable()) {
			fragment.retryCount++;
		}
		fragment.loadOffShelfGoods();
	}
}
