package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.bean.ShopCover;

/**
 * Applies the tapped cover to ShopCoverActivity.
 */
class ShopCoverItemClickListener implements AdapterView.OnItemClickListener {

    final ShopCoverActivity activity;

    ShopCoverItemClickListener(ShopCoverActivity paramShopCoverActivity) {
        this.activity = paramShopCoverActivity;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The click position is used unchanged as the coverList index, and a null entry at that
        // position is ignored.
        ShopCover localShopCover = (ShopCover) activity.coverList.get(paramInt);
        if (localShopCover != null) activity.applyCover(localShopCover);
    }

}
