/*
 * Handles the stick-to-top item in an off-shelf row's popup. It closes the popup and, when the
 * network is available, sets actionType to stick_top and calls editGoodsStatus for that row with
 * "1" as the fourth argument.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 功能描述：商品下架列表Popup的置顶按钮监听；
 */
class GoodsOffShelfStickTopListener implements View.OnClickListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;
	final int position;
	final PopupWindow window;

	GoodsOffShelfStickTopListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment, PopupWindow window, int position) {
		this.fragment = fragment;
		this.window = window;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(window != null && window.isShowing()){ window.dismiss();}
		if(fragment.goodsList.get(position) == null) return;
		if(fragment.isNetworkAvailable()) {
			fragment.actionType = "stick_top";
			fragment.editGoodsStatus(position, fragment.actionType, "", "1", "");
		}else{
			// Offline, nothing is sent; network error display is turned on and the current
			// connectivity status is replayed.
			fragment.setShowNetworkErrors(true);
			fragment.onNetworkStatusChanged(fragment.getConnectivityStatus());
		}
	}
}
