/*
 * Handles a tap on a row's toggle button: it swaps the button's image, stores the row's position
 * and item in the adapter as the current selection, and opens the action popup anchored to the
 * button.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.ImageView;

import com.altavik.main.R;

class MoreButtonClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final int position;

    MoreButtonClickListener(GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((ImageView) v).setImageResource(R.drawable.btn_shop_cancel_normal);
        // The selection must be stored before the popup opens, because the edit and confirm
        // listeners read selectedIndex and selectedGoods afterwards.
        adapter.selectedIndex = position;
        adapter.selectedGoods = adapter.goodsList.get(adapter.selectedIndex);
        adapter.showPopupMenu(v);
    }
}
