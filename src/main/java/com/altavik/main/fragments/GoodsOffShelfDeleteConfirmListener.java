package com.altavik.main.fragments;

import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsOffShelfDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsOffShelfDeleteListener parent;

	GoodsOffShelfDeleteConfirmListener(GoodsOffShelfDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		if(parent.fragment.goodsList.get(parent.position) == null) return;
		// Offline, no request is sent. The network error state is shown through the same path as a
		// connectivity change.
		if(parent.fragment.isNetworkAvailable()) {
			parent.fragment.actionType = "del";
			parent.fragment.editGoodsStatus(parent.position, parent.fragment.actionType, "", "", "0");
		}else{
			parent.fragment.setShowNetworkErrors(true);
			parent.fragment.onNetworkStatusChanged(parent.fragment.getConnectivityStatus());
		}
	}
	@Override
	public void onCancel() {
	}
}
