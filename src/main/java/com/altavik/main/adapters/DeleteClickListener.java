/*
 * Handles the delete entry of a goods item's popup menu. It closes the popup, then asks for
 * confirmation in a ConfirmDialog whose buttons are wired to DeleteConfirmListener, and only that
 * listener sends the delete request through the adapter.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.R;
import com.altavik.main.view.dialog.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final PopupWindow popupWindow;

    DeleteClickListener(GoodsAdapter adapter, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The null check lets the listener run without a popup, and dismissing first means the
        // popup is not left open under the dialog.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final ConfirmDialog imDialog = new ConfirmDialog(
                adapter.inflater.getContext());
        imDialog.setTitleRes(R.string.tips_title);
        imDialog.setCanceledOnTouchOutside(true);
        imDialog.setCancelable(true);
        imDialog.setMessage(R.string.delete_goods);
        imDialog.setConfirmText(R.string.confirm);
        imDialog.setCancelText(R.string.cancel);
        imDialog.setOnDialogButtonClickListener(new com.altavik.main.adapters.DeleteConfirmListener(this));
        imDialog.show();
    }
}
