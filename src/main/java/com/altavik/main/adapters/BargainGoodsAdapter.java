package com.altavik.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.util.ImageLoaderManager;

import cn.bingoogolapple.a.a.a;
import cn.bingoogolapple.a.a.i;

/**
 * List adapter for bargain goods rows; every text field falls back to "" when empty or null.
 */
public class BargainGoodsAdapter extends a<GoodsInfo> {
    private ImageLoader imageLoader;

    public BargainGoodsAdapter(Context context) {
        super(context, R.layout.bargain_goods_info_item);
        imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
    }

    @Override
    protected void a(i helper) {
        helper.b(R.id.rl_more_action);
        helper.b(R.id.tv_bargain_goods_price);
    }

    @Override
    protected void a(i helper, int position, GoodsInfo goodsInfo) {
        if (goodsInfo != null) {
            // The path is appended to a fixed host; a null picUrl becomes the text "null" in the
            // URL.
            String shopImgFullPath = "http://img.shop.example" + goodsInfo.getPicUrl();
            imageLoader.a(shopImgFullPath, (RoundedImageView) helper.d(R.id.riv_goods_pic));
            helper.a(R.id.tv_goods_name, (TextUtils.isEmpty(goodsInfo.getName())) ? "" : goodsInfo.getName());
            helper.a(R.id.tv_goods_represent_desc, (TextUtils.isEmpty(goodsInfo.getOneWord())) ? "" : goodsInfo.getOneWord());
            helper.a(R.id.tv_goods_sale_num, (TextUtils.isEmpty(goodsInfo.getDistributeNum())) ? "" : goodsInfo.getDistributeNum());
            helper.a(R.id.tv_goods_commodity_num, (TextUtils.isEmpty(goodsInfo.getSaleTotal())) ? "" : goodsInfo.getSaleTotal());
            helper.a(R.id.tv_goods_price_num, (TextUtils.isEmpty(goodsInfo.getSellPrice())) ? "" : goodsInfo.getSellPrice());
            helper.a(R.id.tv_commission_price_num, (TextUtils.isEmpty(goodsInfo.getBrokerage())) ? "" : goodsInfo.getBrokerage());
            TextView itemView = (TextView) helper.d(R.id.tv_bargain_goods_price);

        }
    }


    /**
     * Call from the owning screen's teardown; the null check covers a loader that was never
     * obtained.
     */
    public void onDestroy() {
        if (imageLoader != null) {
            imageLoader.d();
        }
    }


}
