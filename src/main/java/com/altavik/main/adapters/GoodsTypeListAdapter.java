/*
 * A plain list adapter for goods rows. getView inflates a row or reuses a recycled one through its
 * ListItemViewHolder tag, loads the picture with the shared ImageLoader singleton and fills the
 * text fields. The public goods list is the adapter's only data: setGoods replaces it, appendGoods
 * adds to it, and clearGoods empties it. Each of these calls notifyDataSetChanged afterwards.
 * getCount and getItem treat a null list as empty.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.ImageOptionsHelper;

import java.util.List;

public class GoodsTypeListAdapter extends BaseAdapter implements AppConstants {
    
    private LayoutInflater inflater;

    /**
     * Public and shared with the caller, who passed it in; setGoods and clearGoods empty this same
     * object.
     */
    public List<GoodsInfo> goods;
    
    private ImageLoaderConfiguration loaderConfig;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader; 
    
    private com.lidroid.xutils.HttpUtils bitmapUtils;
    
    private Resources resources;
    
    public GoodsTypeListAdapter(Context context, List<GoodsInfo> goods) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        bitmapUtils = new com.lidroid.xutils.HttpUtils(5 * 1000);
        this.goods = goods;
        // 构建缓存
        imageOptions = ImageOptionsHelper.createStretchedOptions(); 
        loaderConfig = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(imageOptions).writeDebugLogs().build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(loaderConfig);
    }
    
    /**
     * 设置商品列表，忽略原有数据
     */
    public void setGoods(List<GoodsInfo> goods) {
        // Clears the old list object before replacing it, unless it is the same list being passed in.
        if(null != this.goods && this.goods != goods) {
            // Because the old list is cleared in place, any other code holding that list also sees
            // it become empty.
            this.goods.clear();
        }
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * 添加商品列表
     */
    public void appendGoods(List<GoodsInfo> goods) {
        // Appends unless every item is already present. A partial overlap still appends everything:
        // [A,B] plus [B,C] gives [A,B,B,C].
        if(null != goods && null != this.goods && !this.goods.containsAll(goods)) {
            this.goods.addAll(goods);
        }
        // Notifies even when nothing was appended, so the list always redraws.
        notifyDataSetChanged();
    }
    
    /**
     * 清空商品列表所有数据
     */
    public void clearGoods() {
        // goods must not be null here, unlike getCount and getItem, which allow it.
        this.goods.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null list reads as zero rows, so getView is not asked for any row.
        return null != goods ? goods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != goods ? goods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id no longer points to the same goods item after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;
        if (null == convertView) {
            holder = new ListItemViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_type_list_item, null);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add_goods);
            holder.goodsPicture = (RoundedImageView) convertView
                    .findViewById(R.id.riv_goods_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_goods_represent_desc);
            holder.saleNumText = (TextView) convertView.findViewById(R.id.tv_goods_sale_num);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_goods_price_num);
            holder.commodityNumText = (TextView) convertView
                    .findViewById(R.id.tv_goods_commodity_num);
            holder.commissionText = (TextView) convertView.findViewById(R.id.tv_commission_price_num);
            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }
        // Unlike getItem, this does not check for a null list; it relies on getCount having
        // reported rows.
        GoodsInfo goodsInfo = goods.get(position);
        if (null != goodsInfo) {
            // With an empty path no image is requested and the recycled row's picture is cleared.
            if(!TextUtils.isEmpty(goodsInfo.getPicUrl())) {
                imageLoader.displayImage("http://img.goodsmall.example" + goodsInfo.getPicUrl(), holder.goodsPicture);
            } else {
                // Cancelling the pending load stops a slow download for the row's previous item
                // from filling the cleared picture later.
                imageLoader.cancelDisplayTask(holder.goodsPicture);
                holder.goodsPicture.setImageDrawable(null);
            }
            holder.nameText.setText(TextUtils.isEmpty(goodsInfo.getName()) ? "" : goodsInfo.getName());
            holder.descText.setText(TextUtils.isEmpty(goodsInfo.getOneWord()) ? "" : goodsInfo.getOneWord());
            // These two fields have no empty fallback; TextView.setText shows null as empty text
            // anyway.
            String sellNum = goodsInfo.getSaleTotal();
            String saleNum = goodsInfo.getDistributeNum();
            holder.saleNumText.setText(saleNum);
            holder.commodityNumText.setText(sellNum);
            holder.priceText.setText(TextUtils.isEmpty(goodsInfo.getSellPrice()) ? "" : goodsInfo.getSellPrice());
            holder.commissionText.setText(TextUtils.isEmpty(goodsInfo.getBrokerage()) ? "" : goodsInfo.getBrokerage());
        }
        // The no-op listener keeps the icon clickable while each tap does nothing.
        holder.addIcon.setOnClickListener(new NoOpClickListener(this));
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ListItemViewHolder {
        ImageView addIcon;
        RoundedImageView goodsPicture;
        TextView nameText;
        TextView descText;
        TextView saleNumText;
        TextView priceText;
        TextView commodityNumText;
        TextView commissionText;
    }

}
