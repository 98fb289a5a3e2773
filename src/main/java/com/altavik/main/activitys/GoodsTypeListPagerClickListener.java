/*
 * Opens GoodsDetailActivity for a single tap on a pager page, passing the adapter item at that
 * page index. Unlike the list row click, it leaves the list activity open.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;

import com.altavik.main.view.jazzyviewpager.NotInterceptTouchEventViewPager;

import java.io.Serializable;

class GoodsTypeListPagerClickListener implements NotInterceptTouchEventViewPager.OnSingleTouchListener {

    final GoodsTypeListActivity typeListActivity;

    GoodsTypeListPagerClickListener(GoodsTypeListActivity activity) {
        typeListActivity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(typeListActivity, GoodsDetailActivity.class);
        intent.putExtra("extra_title_text", "extra_title_text");
        // The page index is used directly as the adapter position, without the one-row shift that
        // the list click applies.
        intent.putExtra("GoodsInfo", (Serializable) typeListActivity.goodsListAdapter.getItem(position));
        typeListActivity.startActivity(intent);
    }
}
