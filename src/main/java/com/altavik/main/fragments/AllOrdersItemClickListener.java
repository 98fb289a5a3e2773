/*
 * Opens OrderDetailActivity for a tapped order row, passing the matching adapter item as the
 * "OrderInfo" extra.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.OrderDetailActivity;

import java.io.Serializable;

/**
 * 功能描述：全部订单列表条目点击监听；
 */
class AllOrdersItemClickListener implements AdapterView.OnItemClickListener {

	final  AllOrdersFragment fragment;

	AllOrdersItemClickListener(AllOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List position 1 maps to adapter item 0, and the header at position 0 is clamped to item
		// 0 as well, so tapping the header also opens the first order.
		Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
		//position 0 is the list header
		final Serializable itemData = (Serializable) fragment.adapter.getItem(position-1 < 0?0:position-1);
		intent.putExtra("OrderInfo", itemData);
		fragment.startActivity(intent);
	}
}
