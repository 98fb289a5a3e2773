/*
 * Starts a load-more query when the goods pager lands on its last page, reusing the activity's
 * current sortCode and typeIds.
 */
package com.altavik.main.activitys;

import android.support.v4.view.ViewPager;

class GoodsTypeListPageChangeListener implements ViewPager.OnPageChangeListener {

    final GoodsTypeListActivity typeListActivity;

    GoodsTypeListPageChangeListener(GoodsTypeListActivity activity) {
        typeListActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (typeListActivity.goodsList != null && typeListActivity.goodsList.size() > 0
                && position == (typeListActivity.goodsList.size() - 1)) {
            // 加载更多
            typeListActivity.loadType = "loadDataType_loadmore";
            // lastPage becomes currentPage + 1, and pageStart becomes the number of goods already
            // held, which is sent as the next offset. With 20 goods, selecting index 19 sends
            // pageStart "20".
            typeListActivity.lastPage = typeListActivity.currentPage;
            typeListActivity.lastPage++;
            typeListActivity.pageStart = typeListActivity.goodsList.size();
            typeListActivity.requestGoods(typeListActivity.sortCode, typeListActivity.typeIds,
                    typeListActivity.pageStart + "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
