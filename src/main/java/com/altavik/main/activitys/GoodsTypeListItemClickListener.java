/*
 * Opens GoodsDetailActivity for a tapped row of the goods list, passing that row's goods item, and
 * then finishes GoodsTypeListActivity.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class GoodsTypeListItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsTypeListActivity typeListActivity;

    GoodsTypeListItemClickListener(GoodsTypeListActivity activity) {
        typeListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(typeListActivity, GoodsDetailActivity.class);
        intent.putExtra("extra_title_text", "extra_title_text");
        // Shifts the list position down by one to skip the list's leading row. Position 3 reads
        // adapter item 2, and position 0 is clamped to item 0 rather than -1.
        int realPosition = position - 1;
        if (realPosition < 0) {
            realPosition = 0;
        }

        intent.putExtra("GoodsInfo", (Serializable) typeListActivity.goodsListAdapter.getItem(realPosition));

        typeListActivity.startActivity(intent);
        typeListActivity.finish();
    }
}
