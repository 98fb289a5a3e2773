package com.altavik.main.fragments;

import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfUpSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsOffShelfUpSaleListener listener;

	GoodsOffShelfUpSaleConfirmListener(GoodsOffShelfUpSaleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		if(listener.fragment.goodsList.get(listener.position) == null) return;
		// Offline, nothing is sent. Instead the fragment is told to show network errors and is
		// passed the current connectivity status.
		if(listener.fragment.isNetworkAvailable()) {
			listener.fragment.actionType = "up_sale";
			listener.fragment.editGoodsStatus(listener.position, listener.fragment.actionType, "0", "", "");
		}else{
			listener.fragment.setShowNetworkErrors(true);
			listener.fragment.onNetworkStatusChanged(listener.fragment.getConnectivityStatus());
		}
	}
	@Override
	public void onCancel() {
	}
}
