package com.altavik.main.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altavik.main.R;

   class GoodsMgrOffShelfToggleListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener {

    final GoodsMgrOffShelfFragment fragment;

    GoodsMgrOffShelfToggleListener(GoodsMgrOffShelfFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the expandable toggle button reacts. Its icon switches to the cancel image before
     * showGoodsPopup runs with the view and position.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View view, int i) {
        if (view.getId() == R.id.expandable_toggle_button) {
            ((ImageView) view).setImageResource(R.drawable.btn_shop_cancel_normal);
            fragment.showGoodsPopup(view, i);
        }
    }
}
