/*
 * Handles taps on a goods card's add icon by showing a short toast, using the context taken from
 * the owning adapter's inflater.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.widget.Toast;

class AddGoodsClickListener implements View.OnClickListener {
    
    final GoodsCardAdapter adapter;
    
    AddGoodsClickListener(final GoodsCardAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.inflater.getContext(), "添加商品...", Toast.LENGTH_SHORT).show();
    }

}
