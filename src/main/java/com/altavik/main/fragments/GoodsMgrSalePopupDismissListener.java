/*
 * Runs when a for-sale row's popup closes: it clears the fragment's keyword and puts the toggle
 * back to the "more" icon, undoing the cancel icon the expand listener set.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.altavik.main.R;

/**
 * 功能描述：出售中的popup消失后，恢复按钮图标；
 */
class GoodsMgrSalePopupDismissListener implements PopupWindow.OnDismissListener {
	final  GoodsMgrSaleFragment fragment;
	final View view;

	GoodsMgrSalePopupDismissListener(GoodsMgrSaleFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onDismiss() {
		fragment.keyword = "";
		((ImageView)view).setImageResource(R.drawable.btn_shop_more_normal);
	}
}
