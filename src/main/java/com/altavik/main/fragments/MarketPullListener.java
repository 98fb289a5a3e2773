/*
 * Pull-gesture listener for MarketFragment's WaterDropListView. With network, a refresh turns
 * load-more back on, sets loadDataType to the refresh value and requests ads, categories, top/hot
 * and goods, while load-more only requests the next goods page. Without network, both paths turn
 * on network errors, report the current connectivity and stop the matching spinner.
 */
package com.altavik.main.fragments;

import com.altavik.main.view.waterdroplistview.WaterDropListView;

class MarketPullListener implements WaterDropListView.WaterDropListViewListener {
    final MarketFragment fragment;

    MarketPullListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (this.fragment.isNetworkAvailable()) {
            this.fragment.listView.setPullLoadEnable(true);
            this.fragment.loadDataType = "loadDataType_refresh";
            this.fragment.requestAdPics();
            this.fragment.requestGoodsTypes();
            this.fragment.requestTopHotInfo();
            // The goods offset is reset to 0 just before requestGoodsList; load-more likewise sets
            // start before the same call.
            this.fragment.start = 0;
            this.fragment.requestGoodsList();
            return;
        }
        this.fragment.setShowNetworkErrors(true);
        this.fragment.onNetworkStatusChanged(this.fragment.getConnectivityStatus());
        // Offline, listView is touched only behind this null check.
        if (this.fragment.listView != null) {
            this.fragment.listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (this.fragment.isNetworkAvailable()) {
            this.fragment.loadDataType = "loadDataType_loadmore";
            // The next page starts at the number of goods already held. For example, 20 loaded
            // items give start = 20.
            this.fragment.start = this.fragment.goodsInfos.size();
            this.fragment.requestGoodsList();
            return;
        }
        this.fragment.setShowNetworkErrors(true);
        this.fragment.onNetworkStatusChanged(this.fragment.getConnectivityStatus());
        if (this.fragment.listView != null) {
            this.fragment.listView.stopLoadMore();
        }
    }
}
