package com.altavik.main.fragments;

import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfUpSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsOffShelfUpSaleListener listener;
	private final String itemId;

	GoodsOffShelfUpSaleConfirmListener(GoodsOffShelfUpSaleListener listener) {
		this.listener = listener;
		this.itemId = GoodsMgrPageFragment.goodsIdAt(listener.fragment.goodsList, listener.position);
	}

	@Override
	public void onConfirm() {
		// The item's id is taken when the dialog opens and looked up again in goodsList at confirm
		// time, so the list may have changed since the menu opened.
		int position = GoodsMgrPageFragment.positionOfGoods(listener.fragment.goodsList, itemId);
		if(position < 0) return;
		// Offline, nothing is sent. Instead the fragment is told to show network errors and is
		// passed the current connectivity status.
		if(listener.fragment.isNetworkAvailable()) {
			listener.fragment.actionType = "up_sale";
			listener.fragment.editGoodsStatus(position, listener.fragment.actionType, "0", "", "");
		}else{
			listener.fragment.setShowNetworkErrors(true);
			listener.fragment.onNetworkStatusChanged(listener.fragment.getConnectivityStatus());
		}
	}
	@Override
	public void onCancel() {
	}
}
