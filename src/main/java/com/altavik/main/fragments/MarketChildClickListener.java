/*
 * Handles taps on the add-goods button inside a market row: a logged-in user goes to
 * GoodsShelvesActivity with that row's goods, and anyone else goes to LoginActivity.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.altavik.main.R;
import com.altavik.main.activitys.GoodsShelvesActivity;
import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.services.AppService;

import java.io.Serializable;

class MarketChildClickListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener {
    final MarketFragment fragment;

    MarketChildClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // Taps on any other child view are ignored.
        if (view.getId() == R.id.iv_add_goods) {

            if (AppService.loggedIn) {

                // Unlike the row click, the child-click position is used directly as the adapter
                // index.
                if (fragment.adapter.getItem(position) != null) {
                    Intent intent = new Intent(fragment.getActivity(), GoodsShelvesActivity.class);
                    intent.putExtra("extra_title_text", "shelve_goods");
                    intent.putExtra("GoodsInfo", (Serializable) fragment.adapter.getItem(position));
                    intent.putExtra("listview_item_position", position);
                    // The row is recorded in fragment.updatePosition before the screen starts, the
                    // same field MarketItemClickListener writes, and it is also sent as
                    // "listview_item_position".
                    fragment.updatePosition  = position;
                    fragment.getActivity().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }

        }
    }
}
