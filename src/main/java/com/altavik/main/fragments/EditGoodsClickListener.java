/*
 * Handles the edit entry of a goods row's popup menu by opening GoodsShelvesActivity on that row's
 * goods, with "edit_goods" as the title extra.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.activitys.GoodsShelvesActivity;

import java.io.Serializable;

class EditGoodsClickListener implements View.OnClickListener {
    final GoodsMgrSaleFragment fragment;
    final  PopupWindow popup;
    final int position;

    EditGoodsClickListener(GoodsMgrSaleFragment fragment, PopupWindow popup, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // position is fixed when the listener is built; a null entry there opens nothing, although
        // the popup has already been closed.
        if (fragment.goodsList.get(position) != null) {
            Intent intent = new Intent(fragment.inflater.getContext(), GoodsShelvesActivity.class);
            intent.putExtra("GoodsInfo", (Serializable) fragment.goodsList.get(position));
            intent.putExtra("extra_title_text", "edit_goods");
            // The screen is started through the host activity rather than the fragment.
            fragment.getActivity().startActivity(intent);
        }
    }
}
