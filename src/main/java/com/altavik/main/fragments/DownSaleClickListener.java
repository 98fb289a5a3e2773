/*
 * Handles the take-off-sale entry of a goods row's popup menu: it closes the popup and opens a
 * confirm dialog with a smiling icon and the down-sale message, leaving the request to
 * DownSaleConfirmListener.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.R;
import com.altavik.main.view.dialog.ConfirmDialog;

class DownSaleClickListener implements View.OnClickListener {
    final GoodsMgrSaleFragment fragment;
    final  PopupWindow popup;
    final int position;

    DownSaleClickListener(GoodsMgrSaleFragment fragment, PopupWindow popup, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null or already hidden popup is skipped; otherwise it is dismissed before the dialog
        // appears.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        ConfirmDialog deleteDialog = new ConfirmDialog(fragment.inflater.getContext());
        deleteDialog.setTitleVisible(true);
        deleteDialog.setIcon(R.drawable.ic_red_smilling_face);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        deleteDialog.setMessage(R.string.down_sale_goods_comfir);
        deleteDialog.setConfirmText(R.string.confirm);
        deleteDialog.setCancelText(R.string.cancel);
        // The goods id at position is captured here, when the dialog is built, not when the user
        // confirms.
        deleteDialog.setOnDialogButtonClickListener(new DownSaleConfirmListener(this));
        deleteDialog.show();
    }
}
