/*
 * Handles the delete entry of a goods row's popup menu by closing the popup and opening a confirm
 * dialog, whose DeleteConfirmListener sends the delete.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.R;
import com.altavik.main.view.dialog.ConfirmDialog;

class DeleteGoodsClickListener implements View.OnClickListener {
    final GoodsMgrSaleFragment fragment;
    final  PopupWindow popup;
    final int position;

    DeleteGoodsClickListener(GoodsMgrSaleFragment fragment, PopupWindow popup, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Closing the popup first keeps it from staying over the dialog; a null or already hidden
        // popup is skipped.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        ConfirmDialog deleteDialog = new ConfirmDialog(fragment.inflater.getContext());
        deleteDialog.setTitleVisible(true);
        deleteDialog.setIcon(R.drawable.ic_red_crying_face);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        deleteDialog.setMessage(R.string.delete_goods);
        deleteDialog.setConfirmText(R.string.confirm);
        deleteDialog.setCancelText(R.string.cancel);
        // DeleteConfirmListener reads the goods id at position here, when the dialog is built, not
        // when the user confirms.
        deleteDialog.setOnDialogButtonClickListener(new DeleteConfirmListener(this));
        deleteDialog.show();
    }
}
