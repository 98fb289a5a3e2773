/*
 * Click handler for one goods category that sets MarketFragment.jumpType to "goods_classic_types",
 * then passes that value, the key "GoodsTotalType" and its bound GoodsTotalType to
 * startGoodsTypeList.
 */
package com.altavik.main.fragments;

import android.view.View;

import com.altavik.main.bean.GoodsTotalType;

class GoodsTypeClickListener implements View.OnClickListener {
    final GoodsTotalType goodsType;
    final MarketFragment fragment;

    GoodsTypeClickListener(MarketFragment fragment, GoodsTotalType goodsType) {
        this.fragment = fragment;
        this.goodsType = goodsType;
    }

    @Override
    public void onClick(View v) {
        this.fragment.jumpType = "goods_classic_types";
        this.fragment.startGoodsTypeList(this.fragment.jumpType, "GoodsTotalType", this.goodsType);
    }
}
