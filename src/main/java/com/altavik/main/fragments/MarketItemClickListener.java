/*
 * Opens GoodsDetailActivity for a tapped market row, recording the row in fragment.updatePosition
 * and passing the goods and its index as extras.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.GoodsDetailActivity;
import com.altavik.main.util.Logger;

import java.io.Serializable;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final MarketFragment fragment;

    MarketItemClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.error(MarketFragment.class, "  首页商品列表 setOnItemClickListener position = " + position);
        // An empty adapter ignores the tap.
        if (fragment.adapter.getCount() > 0) {
            Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
            intent.putExtra("extra_title_text","extra_title_text");
            // List positions are two ahead of adapter indices, so position 5 opens item 3, and
            // positions 0 to 2 all open item 0; the log line above shows the unshifted position.
            if (position-2<0){
                position=0;
            }else {
                position = position-2;
            }
            fragment.updatePosition  = position;
            intent.putExtra("GoodsInfo", (Serializable) fragment.adapter.getItem(position));
            intent.putExtra("listview_item_position", position);
            fragment.startActivity(intent);
        }
    }}
