/*
 * Opens the order detail screen for a tapped closed order and passes the adapter's item as the
 * "OrderInfo" extra.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.OrderDetailActivity;

import java.io.Serializable;

   class ClosedOrderItemClickListener implements AdapterView.OnItemClickListener {

    final ClosedOrderFragment fragment;

    ClosedOrderItemClickListener(ClosedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        // The list position is shifted down by one and clamped at zero, so i=3 reads adapter item
        // 2 and i=0 reads item 0. The item must be Serializable for the cast and the extra to
        // work.
        Serializable orderinfo = (Serializable) fragment.adapter.getItem(i - 1 >= 0 ? i - 1 : 0);
        intent.putExtra("OrderInfo", orderinfo);
        fragment.startActivity(intent);
    }
}
