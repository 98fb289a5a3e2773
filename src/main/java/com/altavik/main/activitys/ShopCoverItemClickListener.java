/*
 * Applies the tapped shop cover. The list position indexes straight into the activity's coverList,
 * and a null entry there is skipped instead of applied.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.bean.ShopCover;

class ShopCoverItemClickListener implements AdapterView.OnItemClickListener {

    final ShopCoverActivity activity;

    ShopCoverItemClickListener(ShopCoverActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopCover shopCover = activity.coverList.get(position);
        if (shopCover != null) activity.applyCover(shopCover);
    }

}
