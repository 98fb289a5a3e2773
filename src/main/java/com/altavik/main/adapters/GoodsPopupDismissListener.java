/*
 * When a goods row's popup closes, clears the adapter's pending action to an empty string and
 * restores the normal drawable on the row's more button.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.altavik.main.R;

class GoodsPopupDismissListener implements PopupWindow.OnDismissListener {
    final GoodsAdapter adapter;
    final View moreButton;

    GoodsPopupDismissListener(GoodsAdapter adapter, View moreButton) {
        this.adapter = adapter;
        this.moreButton = moreButton;
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, so pendingAction never outlives the popup that set it.
        adapter.pendingAction = "";
        ((ImageView) moreButton)
                .setImageResource(R.drawable.btn_shop_more_normal);
    }
}
