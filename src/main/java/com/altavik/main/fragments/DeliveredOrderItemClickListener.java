/*
 * Opens OrderDetailActivity for the tapped shipped order, passing its adapter item as a
 * Serializable extra under "OrderInfo".
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.OrderDetailActivity;

import java.io.Serializable;

class DeliveredOrderItemClickListener implements AdapterView.OnItemClickListener {
    final HadDeliverFragment fragment;

    DeliveredOrderItemClickListener(HadDeliverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        // List positions are one ahead of adapter indices, so position 3 opens item 2, and
        // positions 0 and 1 both clamp to item 0.
        intent.putExtra("OrderInfo", (Serializable) fragment.adapter.getItem((position-1<0 ? 0:position-1)));
        fragment.startActivity(intent);
    }
}
