/*
 * Listens to a single row's checkbox in OnSaleGoodsAdapter. On each change it stores the checked
 * state under the row's position and sends the state broadcasts, marked as user-driven. It then
 * adds the row item's id to the adapter's selectedIds, or removes it.
 */
package com.altavik.main.adapters;

import android.widget.CompoundButton;

import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.util.Logger;

class GoodsCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OnSaleGoodsAdapter owner;
    final GoodsInfo goods;
    final int position;

    GoodsCheckChangeListener(OnSaleGoodsAdapter adapter, int position, GoodsInfo goods) {
        owner= adapter; this.position = position;
        this.goods = goods;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.error(OnSaleGoodsAdapter.class, "  position = " + position);
        owner.  setChecked(position, isChecked);
        // Passing true also sends the user-operation broadcast, which selectAll and deselectAll
        // never send.
        owner.  sendStateBroadcast(true);
        if (isChecked) {
            owner.  selectedIds.add(goods.getId());
        } else {
            // ArrayList.remove(Object) drops only the first entry equal to this id.
            if (owner.  selectedIds.contains(goods.getId())) {
                owner.  selectedIds.remove(goods.getId());
            }
        }
    }
}
