/*
 * Handles the delete entry of GoodsListAdapter's popup menu. It closes the popup if it is showing.
 * When a row is selected, it records the "del" operation and calls editGoods for that row with
 * commStatus "0" and empty stick and delete flags.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.PopupWindow;

class DeleteGoodsClickListener implements View.OnClickListener {
    final GoodsListAdapter owner;
    final PopupWindow popup;

     DeleteGoodsClickListener(GoodsListAdapter adapter,PopupWindow window){
         owner = adapter;
        popup = window;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // A selectedIndex of -1 means no row is selected, and then no request is sent.
        if (owner.selectedIndex > -1) {
            owner.operation = "del";
            owner. editGoods(owner.  selectedIndex, owner.operation, "0", "", "");
        }
    }
}
