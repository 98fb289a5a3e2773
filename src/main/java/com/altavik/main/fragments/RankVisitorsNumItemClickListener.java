/*
 * Opens WebActivity for the tapped entry in the visitor ranking, passing the adapter item as a
 * Serializable extra under "ShopInfo".
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.WebActivity;
import com.altavik.main.util.Logger;

import java.io.Serializable;

class RankVisitorsNumItemClickListener implements AdapterView.OnItemClickListener {
    final RankVisitorsNumFragment fragment;

    RankVisitorsNumItemClickListener(RankVisitorsNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.error(RankVisitorsNumFragment.class, "  按人气排名列表 setOnItemClickListener position = " + position);
        Intent webIntent = new Intent(this.fragment.getActivity(), WebActivity.class);
        // The position is lowered by one and clamped at zero, so positions 0 and 1 both pass item
        // 0; position 7 passes item 6.
        int index = position - 1;
        if (index < 0) {
            index = 0;
        }
        // The cast throws ClassCastException if the adapter item does not implement Serializable.
        webIntent.putExtra("ShopInfo", (Serializable) this.fragment.adapter.getItem(index));
        this.fragment.startActivity(webIntent);
    }
}
