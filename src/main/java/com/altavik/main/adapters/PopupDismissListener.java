/*
 * When the goods row popup closes, clears the adapter's current operation and restores the row's
 * more button to its normal image. That button must be an ImageView for the cast to succeed.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.altavik.main.R;

/**
 * ClassName: PopupDismissListener
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final GoodsListAdapter adapter;
	
	final View moreButton;

	PopupDismissListener(GoodsListAdapter adapter, View moreButton) {
		this.adapter = adapter;
		this.moreButton = moreButton;
	}

	@Override
	public void onDismiss() {
		adapter.operation = "";
		((ImageView)moreButton).setImageResource(R.drawable.btn_shop_more_normal);
	}
}
