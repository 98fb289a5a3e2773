/*
 * Handles taps on a goods row's add icon in GoodsTypeListActivity. A logged-in user is sent to
 * GoodsShelvesActivity with that row's goods item; anyone else goes to LoginActivity.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.altavik.main.R;
import com.altavik.main.services.AppService;

import java.io.Serializable;

class GoodsTypeListAddClickListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener {

    final GoodsTypeListActivity typeListActivity;

    GoodsTypeListAddClickListener(GoodsTypeListActivity activity) {
        typeListActivity = activity;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // Taps on the row's other child views fall through and do nothing.
        if (view.getId() == R.id.iv_add_goods) {
            // The shelve path finishes the list activity after starting the new screen. The login
            // path leaves it on the stack.
            if (AppService.loggedIn) {
                Intent intent = new Intent(typeListActivity, GoodsShelvesActivity.class);
                intent.putExtra("extra_title_text", "shelve_goods");

                // The adapter item is cast to Serializable for putExtra, and position is used as
                // given, with no offset.
                intent.putExtra("GoodsInfo", (Serializable) typeListActivity.goodsListAdapter.getItem(position));
                typeListActivity.startActivity(intent);
                typeListActivity.finish();
            } else {
                Intent intent = new Intent(typeListActivity, LoginActivity.class);
                typeListActivity.startActivity(intent);
            }
        }
    }
}
