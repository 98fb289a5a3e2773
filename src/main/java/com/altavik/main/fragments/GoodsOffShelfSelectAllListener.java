/*
 * Maps the off-shelf select-all checkbox to selectAll and deselectAll on the adapter, and switches
 * the button text between reverse selection and select all.
 */
package com.altavik.main.fragments;

import android.widget.CompoundButton;

import com.altavik.main.R;

/**
 * 功能描述：下架商品列表的全选/反选监听；
 * 需要通过标记来避免列表数据改变时 改变选择效果；
 */
class GoodsOffShelfSelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;

	GoodsOffShelfSelectAllListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With no adapter, the change is dropped and the button text also stays as it was.
		if (fragment.ignoreCheckChange || fragment.goodsAdapter == null) return;
		if (isChecked) {
			buttonView.setText(fragment.getResources().getString(R.string.reverse_selection));
			fragment.goodsAdapter.selectAll();
		} else {
			buttonView.setText(fragment.getResources().getString(R.string.select_all));
			fragment.goodsAdapter.deselectAll();
		}

	}
}
