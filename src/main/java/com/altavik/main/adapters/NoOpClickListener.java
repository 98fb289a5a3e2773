/*
 * Click handler that does nothing; setting it still makes the view clickable, so taps are taken
 * and ignored. It keeps a reference to the list adapter that created it.
 */
package com.altavik.main.adapters;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    
    final GoodsTypeListAdapter adapter;
    
    NoOpClickListener(final GoodsTypeListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // 不进行任何处理
    }

}
