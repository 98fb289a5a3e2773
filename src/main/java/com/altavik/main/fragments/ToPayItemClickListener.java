/*
 * Opens OrderDetailActivity for the tapped to-pay row, passing the adapter item as the
 * Serializable extra "OrderInfo".
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.activitys.OrderDetailActivity;

import java.io.Serializable;

class ToPayItemClickListener implements AdapterView.OnItemClickListener {

    final ToPayFragment fragment;

    ToPayItemClickListener(ToPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position is shifted down by one to get the adapter index, with negatives
        // clamped to 0. Position 3 opens item 2, while positions 0 and 1 both open item 0.
        int tmp = i - 1;
        tmp = tmp < 0 ? 0 : tmp;
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        intent.putExtra("OrderInfo", (Serializable) fragment.adapter.getItem(tmp));
        fragment.startActivity(intent);
    }

}
