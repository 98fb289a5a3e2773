/*
 * Handles a tap on a goods row's icon: it swaps the icon image, makes that row the adapter's
 * current selection, then opens the adapter's popup menu anchored on the tapped view.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.ImageView;

import com.altavik.main.R;

class CancelClickListener implements View.OnClickListener {
	final GoodsListAdapter adapter;
	
	final int position;

	CancelClickListener(GoodsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((ImageView)v).setImageResource(R.drawable.btn_shop_cancel_normal);
		
		// The selection must be set before showPopupMenu, because popup actions such as
		// StickTopClickListener read selectedIndex and selectedGoods.
		adapter.selectedIndex = position;
		adapter.selectedGoods = adapter.goodsList.get(adapter.selectedIndex);
		adapter.showPopupMenu(v);
	}
}
