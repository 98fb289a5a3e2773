/*
 * Handles the popup's stick-to-top item. It closes the popup, sends a "stick_top" edit for the
 * selected row and moves that row to the front of the list without waiting for the request's
 * result. The selection is cleared in every case.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 置顶监听
 */
class StickTopClickListener implements View.OnClickListener {
	final GoodsListAdapter adapter;
	
	final PopupWindow popupWindow;

	StickTopClickListener(GoodsListAdapter adapter, final PopupWindow popupWindow) {
		this.adapter = adapter;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		
		// 置顶
		if (adapter.selectedIndex > -1) {
			adapter.operation = "stick_top";
			// The edit is sent with selectedIndex before the list is reordered, so it refers to
			// the row's old position.
			adapter.editGoods(adapter.selectedIndex, adapter.operation, "", "1", "");
		
			adapter.selectedGoods = adapter.goodsList.get(adapter.selectedIndex);
		
			// Example: with the list [A,B,C] and selectedIndex 2, C is removed and inserted at 0,
			// which gives [C,A,B].
			adapter.goodsList.remove(adapter.selectedIndex);
			adapter.goodsList.add(0, adapter.selectedGoods);
			adapter.notifyDataSetChanged();
		}
		
		// The selection is cleared even when no row was selected.
		adapter.selectedIndex = -1;
		adapter.selectedGoods = null;
	}
}
