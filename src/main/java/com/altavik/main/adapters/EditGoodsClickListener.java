/*
 * Opens the goods editing screen from GoodsListAdapter's popup menu. After closing the popup, it
 * starts GoodsShelvesActivity from the inflater's context with the selected GoodsInfo and an
 * "edit_goods" title extra. Nothing is started when no goods are selected.
 */
package com.altavik.main.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.activitys.GoodsShelvesActivity;

class EditGoodsClickListener implements View.OnClickListener {
    final GoodsListAdapter owner;
    final PopupWindow popup;
    EditGoodsClickListener(GoodsListAdapter adapter, PopupWindow window) { owner = adapter; popup = window; }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (owner.selectedGoods != null) {
            Intent intent = new Intent(owner.inflater.getContext(), GoodsShelvesActivity.class);
            // GoodsInfo travels as an intent extra, so it must stay Serializable or Parcelable for
            // this call to compile.
            intent.putExtra("GoodsInfo", owner.selectedGoods);
            intent.putExtra("extra_title_text", "edit_goods");
            owner.inflater.getContext().    startActivity(intent);
        }
    }
}
