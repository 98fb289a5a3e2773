/*
 * Handles the edit item in an off-shelf row's popup: after closing the popup it opens
 * GoodsShelvesActivity with the row's goods as the "GoodsInfo" extra and "edit_goods" as the title
 * extra.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.activitys.GoodsShelvesActivity;

import java.io.Serializable;

/**
 * 功能描述：商品下架列表显示popup的编辑监听；
 */
class GoodsOffShelfEditListener implements View.OnClickListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;
	final PopupWindow window;
	final int position;

	GoodsOffShelfEditListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment, PopupWindow window, int position) {
		this.fragment = fragment;
		this.window = window;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(window != null && window.isShowing()){ window.dismiss();}
		// A null entry stops here, after the popup is already closed, so the tap then just
		// dismisses the menu.
		if(fragment.goodsList.get(position) == null) return;
		Intent intent = new Intent(fragment.rootView.getContext(), GoodsShelvesActivity.class);
		intent.putExtra("GoodsInfo", (Serializable) fragment.goodsList.get(position));
		intent.putExtra("extra_title_text", "edit_goods");
		fragment.getActivity().startActivity(intent);
	}
}
