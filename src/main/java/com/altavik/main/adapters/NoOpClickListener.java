package com.altavik.main.adapters;

import android.view.View;

/**
 * Attaching this still makes the icon clickable, but a tap does nothing.
 */
class NoOpClickListener implements View.OnClickListener {
    
    final GoodsListAdapter2 goodsListAdapter2;
    
    NoOpClickListener(final GoodsListAdapter2 goodsListAdapter2) {
        this.goodsListAdapter2 = goodsListAdapter2;
    }
    
    @Override
    public void onClick(View v) {
        // 不进行任何处理
    }

}
