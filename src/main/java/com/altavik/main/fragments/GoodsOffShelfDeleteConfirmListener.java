package com.altavik.main.fragments;

import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsOffShelfDeleteListener parent;
	private final String itemId;

	GoodsOffShelfDeleteConfirmListener(GoodsOffShelfDeleteListener parent) {
		this.parent = parent;
		this.itemId = GoodsMgrPageFragment.goodsIdAt(parent.fragment.goodsList, parent.position);
	}

	@Override
	public void onConfirm() {
		// The item's id is taken when the dialog opens and looked up again in goodsList at confirm
		// time, so the list may have changed since the menu opened.
		int position = GoodsMgrPageFragment.positionOfGoods(parent.fragment.goodsList, itemId);
		if(position < 0) return;
		// Offline, no request is sent. The network error state is shown through the same path as a
		// connectivity change.
		if(parent.fragment.isNetworkAvailable()) {
			parent.fragment.actionType = "del";
			parent.fragment.editGoodsStatus(position, parent.fragment.actionType, "", "", "0");
		}else{
			parent.fragment.setShowNetworkErrors(true);
			parent.fragment.onNetworkStatusChanged(parent.fragment.getConnectivityStatus());
		}
	}
	@Override
	public void onCancel() {
	}
}
