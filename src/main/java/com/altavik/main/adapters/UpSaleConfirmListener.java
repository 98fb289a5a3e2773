/*
 * After the user confirms, it sets pendingAction to "on_sale" and calls updateGoods for the
 * selected row with commStatus "0" and empty stick and delete flags. Cancel sends nothing.
 */
package com.altavik.main.adapters;

import com.altavik.main.view.dialog.ConfirmDialog;

class UpSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final com.altavik.main.adapters.UpSaleClickListener owner;

    UpSaleConfirmListener(UpSaleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // selectedIndex is -1 while no row is selected, and in that case no request is sent.
        if (owner.adapter.selectedIndex > -1) {
            owner.adapter.pendingAction = "on_sale";
            owner.adapter.updateGoods(owner.adapter.selectedIndex, owner.adapter.pendingAction,"0", "", "");
        }
    }

    @Override
    public void onCancel() {
    }
}
