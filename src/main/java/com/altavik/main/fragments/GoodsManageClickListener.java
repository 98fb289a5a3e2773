/*
 * Closes the given dialog and then opens GoodsManageActivity from the fragment's activity when the
 * bound view is clicked.
 */
package com.altavik.main.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.altavik.main.activitys.GoodsManageActivity;

class GoodsManageClickListener implements View.OnClickListener {

    final ShopFragment fragment;

    final Dialog dialog;

    GoodsManageClickListener(ShopFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The intent is built from the fragment's activity, which must be attached when the click
        // arrives.
        Intent intent = new Intent(fragment.getActivity(), GoodsManageActivity.class);
        fragment.startActivity(intent);
    }

}
