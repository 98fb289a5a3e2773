package com.altavik.main.fragments;

import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfUpSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsOffShelfUpSaleListener listener;
	private final String itemId;

	GoodsOffShelfUpSaleConfirmListener(GoodsOffShelfUpSaleListener listener) {
		this.listener = listener;
		GoodsInfo item = listener.position >= 0 && listener.position < listener.fragment.goodsList.size()
				? listener.fragment.goodsList.get(listener.position) : null;
		this.itemId = item == null ? null : item.getId();
	}

	@Override
	public void onConfirm() {
		// The item's id is taken when the dialog opens and looked up again in goodsList at confirm
		// time, so the list may have changed since the menu opened.
		int position = -1;
		for(int i = 0; itemId != null && i < listener.fragment.goodsList.size(); i++) {
			if(itemId.equals(listener.fragment.goodsList.get(i).getId())) {
				position = i;
				break;
			}
		}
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
