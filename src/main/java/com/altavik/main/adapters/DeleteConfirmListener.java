/*
 * Runs the delete once the user confirms: it takes the row stored in the adapter's selectedIndex
 * and calls updateGoods with operation "del", empty commStatus and stickFlag, and delFlag "0".
 * Cancel sends nothing.
 */
package com.altavik.main.adapters;

import com.altavik.main.view.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // selectedIndex stays -1 until a row's more button is tapped, so no request goes out
        // without a selection.
        if (owner.adapter.selectedIndex > -1) {
            owner.adapter.pendingAction = "del";
            owner.adapter.updateGoods(owner.adapter.selectedIndex,owner.adapter.pendingAction, "","","0");
        }
    }

    @Override
    public void onCancel() {
    }
}
