/*
 * Opens the bargain question screen for a goods row when its more-action area or price label is
 * tapped. The goods entry is looked up in the owning activity's goodsAdapter by the clicked
 * position and passed along as the "GoodsInfo" Intent extra.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;

class BargainItemClickListener implements BGAOnItemChildClickListener {

    final BargainActivity activity;

    BargainItemClickListener(BargainActivity activity) {
        this.activity = activity;
    }

    /**
     * The more-action container and the price text lead to the same screen. Taps on any other
     * child view fall to default and do nothing, and a null entry at the position opens nothing
     * either.
     */
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_more_action:
            case R.id.tv_bargain_goods_price:
                // The position is the adapter's own index (no header row). Nothing opens while
                // goodsAdapter is null.
                if (activity.goodsAdapter != null) {
                    GoodsInfo goodsInfo = activity.goodsAdapter.getItem(position);
                    if (goodsInfo != null) {
                        Intent intent = new Intent(activity, QuestionForBargainActivity.class);
                        intent.putExtra("GoodsInfo", goodsInfo);
                        activity.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
