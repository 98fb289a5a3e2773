/*
 * Resets the off-shelf goods popup state when the popup closes.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.altavik.main.R;

    class GoodsMgrOffShelfPopupDismissListener implements PopupWindow.OnDismissListener {

    final GoodsMgrOffShelfFragment fragment;
    final View view;

    GoodsMgrOffShelfPopupDismissListener(GoodsMgrOffShelfFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        // Clears the chosen goods id and switches the toggle icon back to its normal image. The
        // view given to the constructor must be an ImageView, or the cast fails.
        fragment.selectedGoodsId = "";
        ((ImageView) view).setImageResource(R.drawable.btn_shop_more_normal);
    }
}
