/*
 * Consumes clicks with no action; onClick touches neither the fragment nor the view.
 */
package com.altavik.main.fragments;

import android.view.View;

class ShopNoopClickListener implements View.OnClickListener {

    final ShopFragment fragment;

    ShopNoopClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }

}
