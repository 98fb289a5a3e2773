/*
 * Handles the shelve button on one page of GoodsTypeListActivity's goods pager, bound to that
 * page's position when the listener is built. Logged-in users go to GoodsShelvesActivity with the
 * goods item at that position, and others go to LoginActivity.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;

import com.altavik.main.services.AppService;

import java.io.Serializable;

class ShelveButtonClickListener implements View.OnClickListener {

    final GoodsTypeListActivity.GoodsPagerAdapter adapter;
    final int position;

    ShelveButtonClickListener(GoodsTypeListActivity.GoodsPagerAdapter goodsPagerAdapter, int pos) {
        adapter = goodsPagerAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // A negative position ignores the click, and 0 or above indexes goodsList directly. Unlike
        // GoodsTypeListAddClickListener, this does not finish the list activity after opening the
        // shelve screen.
        if (position > -1) {
            if (AppService.loggedIn) {
                Intent intent = new Intent(adapter.typeListActivity, GoodsShelvesActivity.class);
                intent.putExtra("extra_title_text", "shelve_goods");

                intent.putExtra("GoodsInfo", (Serializable) adapter.typeListActivity.goodsList.get(position));
                adapter.typeListActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(adapter.typeListActivity, LoginActivity.class);
                adapter.typeListActivity.startActivity(intent);
            }
        }
    }
}
