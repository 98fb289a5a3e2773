/*
 * Reacts to taps on a for-sale row's expand toggle: it switches the toggle to the cancel icon and
 * asks the fragment to show the goods popup anchored to that toggle for row i.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altavik.main.R;

class GoodsMgrSaleExpandListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener {

	final GoodsMgrSaleFragment fragment;

	GoodsMgrSaleExpandListener(GoodsMgrSaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemChildClick(ViewGroup parent, View view, int i) {
		// Taps on other child views of the row are ignored, and the cast assumes the toggle is an
		// ImageView.
		if(view.getId() == R.id.expandable_toggle_button) {
			((ImageView)view).setImageResource(R.drawable.btn_shop_cancel_normal);
			fragment.showGoodsPopup(view, i);
		}
	}
}
