/*
 * Handles the take-off-sale entry of GoodsListAdapter's popup menu. It closes the popup if it is
 * showing. When a row is selected, it records "down_sale" as the operation and calls editGoods
 * with commStatus "1" and empty stick and delete flags.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.PopupWindow;

class DownSaleClickListener implements View.OnClickListener {
    final GoodsListAdapter owner;
    final PopupWindow popup;

    DownSaleClickListener(GoodsListAdapter adapter, PopupWindow window){
        owner = adapter;
        popup = window;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Without a selected row, the click only closes the popup.
        if (owner.selectedIndex > -1) {
            owner.operation = "down_sale";
            owner. editGoods(owner.selectedIndex, owner.operation, "1", "", "");
        }
    }
}
