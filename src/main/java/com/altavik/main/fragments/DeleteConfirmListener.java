package com.altavik.main.fragments;

import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.view.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final DeleteGoodsClickListener parent;
    private final String itemId;

    DeleteConfirmListener(DeleteGoodsClickListener parent) {
        this.parent = parent;
        GoodsInfo item = parent.position >= 0 && parent.position < parent.fragment.goodsList.size()
                ? parent.fragment.goodsList.get(parent.position) : null;
        this.itemId = item == null ? null : item.getId();
    }

    @Override
    public void onConfirm() {
        // The item's id is taken when the dialog opens and looked up again in goodsList at confirm
        // time, so the list may have changed since the menu opened.
        int position = -1;
        for (int i = 0; itemId != null && i < parent.fragment.goodsList.size(); i++) {
            if (itemId.equals(parent.fragment.goodsList.get(i).getId())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Offline, nothing is sent; the network error display is turned on and the current
            // status passed in instead.
            if (parent.fragment.isNetworkAvailable()) {
                parent.fragment.keyword = "del";
                parent.fragment.editGoodsStatus(position, parent.fragment.keyword, "", "", "0");
            } else {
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
