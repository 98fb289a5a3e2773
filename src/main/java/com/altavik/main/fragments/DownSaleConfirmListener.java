package com.altavik.main.fragments;

import com.altavik.main.view.dialog.ConfirmDialog;

class DownSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final DownSaleClickListener parent;
    private final String itemId;

    DownSaleConfirmListener(DownSaleClickListener parent) {
        this.parent = parent;
        this.itemId = GoodsMgrPageFragment.goodsIdAt(parent.fragment.goodsList, parent.position);
    }

    @Override
    public void onConfirm() {
        // The item's id is taken when the dialog opens and looked up again in goodsList at confirm
        // time, so the list may have changed since the menu opened.
        int position = GoodsMgrPageFragment.positionOfGoods(parent.fragment.goodsList, itemId);
        if (position >= 0) {
            // Offline, nothing is sent; the network error display is turned on and the current
            // status passed in instead.
            if(parent.fragment.isNetworkAvailable()){
                parent.fragment.keyword = "down_sale";
                parent.fragment.editGoodsStatus(position, parent.fragment.keyword, "1", "", "");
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
