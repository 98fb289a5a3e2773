package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;

/**
 * Opens QuestionForBargainActivity for the goods item behind a tapped price or more-actions view.
 */
class BargainItemClickListener implements BGAOnItemChildClickListener {

    final BargainActivity activity;

    BargainItemClickListener(BargainActivity paramBargainActivity) {
        this.activity = paramBargainActivity;
    }

    public void onItemChildClick(ViewGroup parent, View paramView, int paramInt) {
        switch (paramView.getId()) {
            case R.id.rl_more_action:
            case R.id.tv_bargain_goods_price:
                // The position is the adapter's own index (no header row). Nothing opens while
                // goodsAdapter is null.
                if (activity.goodsAdapter != null) {
                    GoodsInfo localGoodsInfo = (GoodsInfo) activity.goodsAdapter.getItem(paramInt);
                    if (localGoodsInfo != null) {
                        Intent localIntent = new Intent(activity, QuestionForBargainActivity.class);
                        // The receiving activity must read the item under the same "GoodsInfo"
                        // key.
                        localIntent.putExtra("GoodsInfo", localGoodsInfo);
                        activity.startActivity(localIntent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
