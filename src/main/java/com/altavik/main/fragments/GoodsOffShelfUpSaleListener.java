/*
 * Handles the put-on-sale item in an off-shelf row's popup by closing the popup and showing a
 * cancelable confirm dialog with the smiling icon. GoodsOffShelfUpSaleConfirmListener reads this
 * object's fragment and position to capture the goods id.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.R;
import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfUpSaleListener implements View.OnClickListener {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;
	final PopupWindow window;
	final int position;

	GoodsOffShelfUpSaleListener(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment, PopupWindow window, int position) {
		this.fragment = fragment;
		this.window = window;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(window != null && window.isShowing()){ window.dismiss();}
		ConfirmDialog dialog = new ConfirmDialog(fragment.rootView.getContext());
		dialog.setTitleVisible(true);
		dialog.setIcon(R.drawable.ic_red_smilling_face);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setMessage(R.string.up_sale_goods_comfir);
		dialog.setConfirmText(R.string.confirm);
		dialog.setCancelText(R.string.cancel);
		// On confirm, the id is looked up in goodsList again, and the request is sent only if the
		// goods is still listed and the network is available.
		dialog.setOnDialogButtonClickListener(new GoodsOffShelfUpSaleConfirmListener(this));
		dialog.show();
	}
}
