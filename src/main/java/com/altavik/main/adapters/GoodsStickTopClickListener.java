/*
 * Handles the stick-top popup action: closes the popup if it is showing, then, when a row is
 * selected, records "stick_top" and sends that row to updateGoods with "1".
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.PopupWindow;

class GoodsStickTopClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final PopupWindow popupWindow;

    GoodsStickTopClickListener(GoodsAdapter adapter, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The popup may be null; then only the update step below runs.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A selectedIndex of -1 means no row is selected, and the click only closes the popup.
        if (adapter.selectedIndex > -1) {
            adapter.pendingAction = "stick_top";
            adapter.updateGoods(adapter.selectedIndex, adapter.pendingAction,"", "1", "");
        }
    }
}
