/*
 * Binds shops into rows of one item layout for a list, showing an avatar, a rank label, name,
 * sales volume, visitors and income. The rank text is the top_tag_img string formatted with
 * position + 1, so position 0 passes "1". release() clears the image loader's memory cache.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;

import com.lid.lib.LabelView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.util.FormatUtils;

public class ShopVisitorsNumListAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<ShopInfo> {
    private ImageLoader imageLoader;
    private Resources resources;

    public ShopVisitorsNumListAdapter(Context context) {
        super(context, R.layout.shop_ranks_visitors_num_item);
        resources = context.getResources();
        imageLoader = com.altavik.main.util.ImageLoaderManager.getInstance(context).initImageLoader();
    }
    
    @Override
    protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper viewHolderHelper, int position, ShopInfo shop) {
        if (shop != null) {
            // 初始化商家头像
            imageLoader.displayImage("http://img.shop.example" + shop.getShopAvatar(), (RoundedImageView)viewHolderHelper.getView(R.id.riv_shop_avatar_pic_visitors));
            // 动态生成TOP标志
            String topImgPath = FormatUtils.formatNumber(resources, R.string.top_tag_img, String.valueOf(position + 1));
            // Only when no view with the labelview id is found is a new LabelView created from the
            // base class's mContext, given that id and a background color, and handed the avatar
            // view.
            LabelView labelView = (LabelView)viewHolderHelper.getView(R.id.labelview);
            if (labelView == null) {
                labelView = new LabelView(mContext);
                labelView.setId(R.id.labelview);
                labelView.setBackgroundColor(resources.getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
                labelView.a((RoundedImageView)viewHolderHelper.getView(R.id.riv_shop_avatar_pic_visitors), 90, 12, LabelView.Gravity.LEFT_TOP);
            }
            // Set on every bind, so a recycled row shows the rank of the position it now holds.
            labelView.setText("" + topImgPath);
            
            // 商店的销售量,访问量等
            viewHolderHelper.setText(R.id.tv_shop_name, "" + shop.getShopName());
            viewHolderHelper.setText(R.id.tv_shop_sale_num, "" + shop.getShopSalesVolume());
            viewHolderHelper.setText(R.id.tv_shop_visitors, "" + shop.getShopVisitors());
            // Income is formatted with the sale_price string only when FormatUtils.isNumeric
            // accepts it; otherwise the field is blank.
            viewHolderHelper.setText(R.id.tv_shop_profit, FormatUtils.isNumeric(shop.getShopIncome()) ? 
                    FormatUtils.formatNumber(resources, R.string.sale_price, shop.getShopIncome()) : "");
        }
    }
    
    /**
     * Drops only the loader's in-memory cache; the adapter stays usable, and images reload as rows
     * bind.
     */
    public void release() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }

}
