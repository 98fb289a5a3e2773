/*
 * Item-click listener for MessageFragment's list that converts the clicked position into an
 * adapter index and asks the fragment to open that item.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.AdapterView;


class MessageSortItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment fragment;

    MessageSortItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has a header view, so positions are shifted by one
        int index = position - 1;
        // Clamping sends position 0 to index 0 as well, so positions 0 and 1 both open the first
        // item; position 4 opens index 3.
        if (index < 0) {
            index = 0;
        }
        this.fragment.openMessage(this.fragment.adapter.getItem(index));
    }
}
