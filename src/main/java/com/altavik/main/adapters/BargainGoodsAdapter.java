/*
 * Shows bargain goods as rows of a BGAAdapterViewAdapter list. The constructor fixes the row
 * layout and takes an image loader from ImageLoaderManager. fillData copies each GoodsInfo's
 * picture and text fields into its row. Clicks on two child views are registered with the base
 * adapter, which passes them to any item-child click listener the host attaches. onDestroy frees
 * the loader's memory cache.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.util.ImageLoaderManager;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class BargainGoodsAdapter extends BGAAdapterViewAdapter<GoodsInfo> {
    private ImageLoader imageLoader;

    public BargainGoodsAdapter(Context context) {
        super(context, R.layout.bargain_goods_info_item);
        imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Only these two child views report item-child clicks; a tap on any other part of the row
        // gives no item-child callback.
        helper.setItemChildClickListener(R.id.rl_more_action);
        helper.setItemChildClickListener(R.id.tv_bargain_goods_price);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GoodsInfo goodsInfo) {
        if (goodsInfo != null) {
            // The item's picUrl is treated as a path relative to the image host and is appended to
            // the fixed prefix as it is.
            String shopImgFullPath = "http://img.shop.example" + goodsInfo.getPicUrl();
            imageLoader.displayImage(shopImgFullPath, (RoundedImageView) helper.getView(R.id.riv_goods_pic));
            // Each text field falls back to an empty string when null or empty, so a recycled row
            // never keeps text from the item it showed before.
            helper.setText(R.id.tv_goods_name, (TextUtils.isEmpty(goodsInfo.getName())) ? "" : goodsInfo.getName());
            helper.setText(R.id.tv_goods_represent_desc, (TextUtils.isEmpty(goodsInfo.getOneWord())) ? "" : goodsInfo.getOneWord());
            helper.setText(R.id.tv_goods_sale_num, (TextUtils.isEmpty(goodsInfo.getDistributeNum())) ? "" : goodsInfo.getDistributeNum());
            helper.setText(R.id.tv_goods_commodity_num, (TextUtils.isEmpty(goodsInfo.getSaleTotal())) ? "" : goodsInfo.getSaleTotal());
            helper.setText(R.id.tv_goods_price_num, (TextUtils.isEmpty(goodsInfo.getSellPrice())) ? "" : goodsInfo.getSellPrice());
            helper.setText(R.id.tv_commission_price_num, (TextUtils.isEmpty(goodsInfo.getBrokerage())) ? "" : goodsInfo.getBrokerage());
            TextView itemView = (TextView) helper.getView(R.id.tv_bargain_goods_price);

        }
    }


    /**
     * Clears only the loader's in-memory bitmap cache. Call it when the hosting screen is
     * destroyed.
     */
    public void onDestroy() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }


}
