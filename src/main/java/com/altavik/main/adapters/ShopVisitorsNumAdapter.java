/*
 * Lists shops with a rank-tagged avatar, name, sales volume, visitors and formatted income in each
 * row. The adapter works directly on the caller's list. setShops points at a new list, while
 * appendShops and clear alter the current one, and each ends with notifyDataSetChanged. getView
 * inflates a row only when none is recycled and keeps its child views in a holder stored as the
 * tag.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.view.widget.SimpleTagImageView;

import java.util.List;

public class ShopVisitorsNumAdapter extends BaseAdapter implements AppConstants {
    
    private LayoutInflater inflater;
    private List<ShopInfo> shops;
    private ImageLoader imageLoader;
    private Resources resources;
    
    /**
     * The list reference is stored as given; null is allowed and gives zero rows, and changes made
     * by clear() or appendShops reach the caller's list.
     */
    public ShopVisitorsNumAdapter(Context context, List<ShopInfo> shops) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        imageLoader = com.altavik.main.util.ImageLoaderManager.getInstance(context).initImageLoader();
        this.shops = shops;
    }
    
    public void setShops(List<ShopInfo> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    public void appendShops(List<ShopInfo> shops) {
        // All four conditions must hold for items to be added: both lists non-null, the current
        // list non-empty, and at least one incoming item absent from it. With current [A, B] and
        // incoming [C], the result is [A, B, C]; with incoming [A, B], nothing is added. The
        // refresh happens either way.
        if (shops != null && this.shops != null && !this.shops.containsAll(shops) && this.shops.size() > 0) {
            this.shops.addAll(shops);
        }
        notifyDataSetChanged();
    }
    
    public void clear() {
        if (shops != null) {
            shops.clear();
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return shops != null ? shops.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; a position past the end makes List.get throw
        // IndexOutOfBoundsException.
        return shops != null ? shops.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopVisitorsNumViewHolder holder = null;
        // The holder avoids repeated findViewById calls: it is filled once when the row is
        // inflated and read back from the tag on reuse.
        if(convertView == null) {
            holder = new ShopVisitorsNumViewHolder();
            convertView = inflater.inflate(R.layout.shop_ranks_visitors_num_item, null);
            holder.avatarView = (SimpleTagImageView) convertView.findViewById(R.id.riv_shop_avatar_pic_visitors);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tvSaleNum = (TextView) convertView.findViewById(R.id.tv_shop_sale_num);
            holder.tvVisitors = (TextView) convertView.findViewById(R.id.tv_shop_visitors);
            holder.tvProfit = (TextView) convertView.findViewById(R.id.tv_shop_profit);
            convertView.setTag(holder);
        } else {
            holder = (ShopVisitorsNumViewHolder) convertView.getTag();
        }
        
        ShopInfo shop = shops.get(position);
        if(shop != null) {
            if (!TextUtils.isEmpty(shop.getShopAvatar())) {
                // The avatar value is a path on the image host, as in ShopProfitAdapter. An empty
                // value clears the avatar.
                imageLoader.displayImage("http://img.shop.example" + shop.getShopAvatar(), holder.avatarView);
            } else {
                imageLoader.displayImage(null, holder.avatarView);
            }
            // The tag text is "TOP" plus position + 1, so the first row reads TOP1.
            holder.avatarView.setTagText("TOP" + (position + 1));
            holder.tvShopName.setText("" + shop.getShopName());
            holder.tvSaleNum.setText("" + shop.getShopSalesVolume());
            holder.tvVisitors.setText("" + shop.getShopVisitors());
            // Income goes to FormatUtils.formatNumber with the sale_price string, without an
            // isNumeric check beforehand.
            holder.tvProfit.setText("" + FormatUtils.formatNumber(resources, R.string.sale_price, shop.getShopIncome()));
        }
        
        return convertView;
    }
    
    class ShopVisitorsNumViewHolder {
        SimpleTagImageView avatarView;
        TextView tvShopName;
        TextView tvSaleNum;
        TextView tvVisitors;
        TextView tvProfit;
    }
}
