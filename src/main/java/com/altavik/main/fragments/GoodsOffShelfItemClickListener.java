/*
 * Opens GoodsDetailActivity for a tapped off-shelf row, passing the matching adapter item as the
 * "GoodsInfo" extra.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.GoodsDetailActivity;

import java.io.Serializable;

/**
 * 功能描述：针对下架的商品列表条目点击监听；
 * 进入商品详情；
 */
class GoodsOffShelfItemClickListener implements AdapterView.OnItemClickListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;

	GoodsOffShelfItemClickListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List position 1 is adapter item 0, and the header at position 0 is clamped to item 0
		// too, so tapping it opens the first goods.
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
		//position 0 is the list header
		final Serializable itemData = (Serializable) fragment.goodsAdapter.getItem(position-1 < 0?0:position-1);
		intent.putExtra("GoodsInfo", itemData);
		fragment.startActivity(intent);
	}
}
