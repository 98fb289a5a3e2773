/*
 * Feeds a list of goods into a swipeable card stack. The constructor configures the shared
 * ImageLoader singleton. createView inflates a card or reuses a recycled one through the
 * CardViewHolder kept in its tag, then fills it from the adapter's own goods list. setGoods swaps
 * in a new list, and addGoods appends to the current one in place; both then ask the stack to
 * redraw. The add icon on each card gets an AddGoodsClickListener, which reads this adapter's
 * inflater.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.util.ImageOptionsHelper;
import com.altavik.main.view.swipecards.CardStackAdapter;

import java.util.List;

public class GoodsCardAdapter extends CardStackAdapter {

	/**
	 * Package-private so AddGoodsClickListener can read the context from it.
	 */
	LayoutInflater inflater;
	private ImageLoaderConfiguration loaderConfig;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private List<GoodsInfo> goods;

	public GoodsCardAdapter(Context context, List<GoodsInfo> objects) {
		super(context, objects);
		inflater = LayoutInflater.from(context);
		// The caller's list object is kept, not copied, so addGoods also changes the list the
		// caller passed in.
		this.goods = objects;
		imageOptions = ImageOptionsHelper.createStretchedOptions();
		loaderConfig = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(imageOptions).writeDebugLogs().build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance returns one process-wide loader; the universal-image-loader
		// library ignores a second init call, so whichever adapter initializes first sets the
		// configuration.
		imageLoader.init(loaderConfig);
	}
	
	public void setGoods(List<GoodsInfo> goods) {
		this.goods = goods;
		notifyDataSetChanged();
	}

	public void addGoods(List<GoodsInfo> goods) {
        // A null or empty list returns early without notifying, so the stack is not redrawn.
        if(null == goods || 0 == goods.size()) {
            return;
        }
        this.goods.addAll(goods);
        notifyDataSetChanged();
	}
	
	@Override
	protected View createView(int position, Object model, View convertView, ViewGroup parent) {

		CardViewHolder holder;
		if (null == convertView) {
			// Inflating with a null parent means the layout_* attributes on the item's root
			// element are not applied.
			convertView = inflater.inflate(
					R.layout.goods_list_type_pager_item, null);
			holder = new CardViewHolder();
			holder.addIcon = (ImageView) convertView
					.findViewById(R.id.iv_page_type_add_goods);
			holder.goodsPicture = (RoundedImageView) convertView
					.findViewById(R.id.riv_goods_list_page_pic);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_pages_type_goods_name);
			holder.descText = (TextView) convertView
					.findViewById(R.id.tv_pages_type_goods_represent_desc);
			holder.saleNumText = (TextView) convertView
					.findViewById(R.id.tv_pages_type_goods_sale_num);
			holder.commodityNumText = (TextView) convertView
					.findViewById(R.id.tv_pages_type_goods_commodity_num);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_pages_type_goods_price_num);
			holder.commissionText = (TextView) convertView
					.findViewById(R.id.tv_pages_type_goods_commission_price_num);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}

		// The position indexes this adapter's goods list and must be in range, or List.get throws
		// IndexOutOfBoundsException.
		GoodsInfo goodsInfo = goods.get(position);
		// When the item is null, a recycled card keeps whatever the previous item showed.
		if (null != goodsInfo) {
			// A null or empty picture path loads no image and clears the picture.
			imageLoader.displayImage(TextUtils.isEmpty(goodsInfo.getPicUrl()) ? null
					: "http://app.goodsmall.example" + goodsInfo.getPicUrl(), holder.goodsPicture);
			holder.nameText.setText(TextUtils.isEmpty(goodsInfo.getName()) ? ""
					: goodsInfo.getName());
			holder.descText.setText(TextUtils.isEmpty(goodsInfo.getOneWord()) ? ""
					: goodsInfo.getOneWord());
			// The distribute number goes into the sale-number view and the sale total into the
			// commodity-number view.
			holder.saleNumText
					.setText(TextUtils.isEmpty(goodsInfo.getDistributeNum()) ? ""
							: goodsInfo.getDistributeNum());
			holder.commodityNumText
					.setText(TextUtils.isEmpty(goodsInfo.getSaleTotal()) ? ""
							: goodsInfo.getSaleTotal());
			holder.priceText
					.setText(TextUtils.isEmpty(goodsInfo.getSellPrice()) ? ""
							: goodsInfo.getSellPrice());
			holder.commissionText
					.setText(TextUtils.isEmpty(goodsInfo.getBrokerage()) ? ""
							: goodsInfo.getBrokerage());
		}
		// A new listener is set on every bind, which replaces the one from the previous use of the
		// view.
		holder.addIcon.setOnClickListener(new AddGoodsClickListener(this));
		return convertView;
	}

	/**
	 * Caches the card's views so findViewById runs only when a card is first inflated.
	 */
	class CardViewHolder {
		ImageView addIcon;
		RoundedImageView goodsPicture;
		TextView nameText;
		TextView descText;
		TextView saleNumText;
		TextView commodityNumText;
		TextView priceText;
		TextView commissionText;
	}

}
