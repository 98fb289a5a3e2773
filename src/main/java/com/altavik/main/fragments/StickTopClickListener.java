/*
 * Handles the stick-top entry of a goods row's popup menu. It sends the request at once, with no
 * confirm dialog, or when offline turns on network errors and reports the connectivity status.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

class StickTopClickListener implements View.OnClickListener {
    final GoodsMgrSaleFragment fragment;
    final PopupWindow popup;
    final int position;

    StickTopClickListener(GoodsMgrSaleFragment fragment, PopupWindow popup, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (fragment.goodsList.get(position) != null) {
            if (fragment.isNetworkAvailable()) {
                fragment.keyword = "stick_top";
                // Each action sets a different trailing argument: down-sale passes "1" first,
                // stick-top passes "1" second, and delete passes "0" third.
                fragment.editGoodsStatus(position, fragment.keyword, "", "1", "");
            } else {
                fragment.setShowNetworkErrors(true);
                fragment.onNetworkStatusChanged(fragment.getConnectivityStatus());
            }
        }
    }
}
