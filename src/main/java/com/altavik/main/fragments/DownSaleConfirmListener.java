package com.altavik.main.fragments;

import com.altavik.main.view.dialog.ConfirmDialog;

class DownSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final DownSaleClickListener parent;

    DownSaleConfirmListener(DownSaleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // goodsList is read again at confirm time, so the list may have changed since the menu
        // opened.
        if (parent.fragment.goodsList.get(parent.position) != null) {
            // Offline, nothing is sent; the network error display is turned on and the current
            // status passed in instead.
            if(parent.fragment.isNetworkAvailable()){
                parent.fragment.keyword = "down_sale";
                parent.fragment.editGoodsStatus(parent.position, parent.fragment.keyword, "1", "", "");
            }else {
                parent.fragment.setShowNetworkErrors(true);
                parent.fragment.onNetworkStatusChanged(parent.fragment.getConnectivityStatus());
            }
        }
    }

    @Override
    public void onCancel() {
        //取消
    }
}
