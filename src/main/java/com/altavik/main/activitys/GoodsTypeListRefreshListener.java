/*
 * Turns the goods list's pull-to-refresh and load-more gestures into requestGoods calls on
 * GoodsTypeListActivity. It sets loadType, pageStart and lastPage first, so
 * GoodsTypeListCategoryCallback knows which spinner to stop. Without a network it shows the
 * activity's network error and stops the matching spinner itself, since no request will reach the
 * callback.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.waterdroplistview.WaterDropListView;

class GoodsTypeListRefreshListener implements WaterDropListView.WaterDropListViewListener {

    final GoodsTypeListActivity typeListActivity;

    GoodsTypeListRefreshListener(GoodsTypeListActivity activity) {
        typeListActivity = activity;
    }

    @Override
    public void onRefresh() {
        if (typeListActivity.isNetworkAvailable()) {
            typeListActivity.loadType = "loadDataType_refresh";
            // Refresh restarts from offset 0 and resets lastPage, so the first page is fetched
            // again.
            typeListActivity.pageStart = 0;
            typeListActivity.lastPage = 0;
            typeListActivity.requestGoods(typeListActivity.sortCode, typeListActivity.typeIds, 
                    typeListActivity.pageStart + "");
        } else {
            // The flag is set before onConnectivityChanged is fed the current status, so that call
            // runs with network-error display enabled.
            typeListActivity.setShowNetworkError(true);
            typeListActivity.onConnectivityChanged(typeListActivity.getConnectivityStatus());
            if (typeListActivity.goodsListView != null) {
                typeListActivity.goodsListView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (typeListActivity.isNetworkAvailable()) {
            typeListActivity.loadType = "loadDataType_loadmore";
            // lastPage becomes currentPage + 1, and pageStart becomes the number of goods already
            // loaded. With 40 goods held, the request asks for items starting at offset 40.
            typeListActivity.lastPage = typeListActivity.currentPage;
            typeListActivity.lastPage++;
            typeListActivity.pageStart = typeListActivity.goodsList.size();
            typeListActivity.requestGoods(typeListActivity.sortCode, typeListActivity.typeIds, 
                    typeListActivity.pageStart + "");
        } else {
            // The offline handling is the same as in onRefresh, but stops the load-more spinner.
            typeListActivity.setShowNetworkError(true);
            typeListActivity.onConnectivityChanged(typeListActivity.getConnectivityStatus());
            if (typeListActivity.goodsListView != null) {
                typeListActivity.goodsListView.stopLoadMore();
            }
        }
    }
}
