/*
 * Opens GoodsShelvesActivity for the goods item chosen from the popup menu, after closing the
 * popup. The item travels in the intent with a title extra of "edit_goods". Nothing starts if no
 * item has been selected.
 */
package com.altavik.main.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.altavik.main.activitys.GoodsShelvesActivity;
import com.altavik.main.bean.GoodsInfo;

class EditClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final PopupWindow popupWindow;

    EditClickListener(GoodsAdapter adapter, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // selectedGoods is set by MoreButtonClickListener before the popup is shown, so it
        // normally matches the row whose menu was opened.
        if (adapter.selectedGoods != null) {
            Intent intent = new Intent(adapter.inflater.getContext(),
                    GoodsShelvesActivity.class);
            // The key is GoodsInfo's simple class name, so the receiving activity must read the
            // extra with that same key.
            intent.putExtra(GoodsInfo.class.getSimpleName(),
                    adapter.selectedGoods);
            intent.putExtra("extra_title_text",
                    "edit_goods");
            adapter.inflater.getContext().startActivity(intent);
        }
    }
}
