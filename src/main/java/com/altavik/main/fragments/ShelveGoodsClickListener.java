/*
 * Removes a market overlay view and then, if the market list has more than two items, opens
 * GoodsShelvesActivity for the item at adapter index 2.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.altavik.main.activitys.GoodsShelvesActivity;
import com.altavik.main.util.PrefsManager;

import java.io.Serializable;

class ShelveGoodsClickListener implements View.OnClickListener {
    final MarketFragment fragment;
    final FrameLayout layout;
    final View view;
    final PrefsManager helper;
    final String key;

    ShelveGoodsClickListener(MarketFragment fragment, FrameLayout layout, View view, PrefsManager helper, String key) {
        this.fragment = fragment;
        this.layout = layout;
        this.view = view;
        this.helper = helper;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        layout.removeView(view);
        // The preference key is set to true before the size check, so it is stored even when no
        // screen opens.
        helper.putBoolean(key, true);
        // A size above 2 makes index 2 valid; with exactly two items nothing opens.
        if (fragment.adapter != null && fragment.adapter.getDatas().size() > 2) {
            Intent intent = new Intent(fragment.getActivity(), GoodsShelvesActivity.class);
            intent.putExtra("extra_title_text", "shelve_goods");
            intent.putExtra("GoodsInfo", (Serializable) fragment.adapter.getItem(2));
            fragment.getActivity().startActivity(intent);
        }
    }
}
