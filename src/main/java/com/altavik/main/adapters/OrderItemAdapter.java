/*
 * Binds the line items of an order: picture, goods name, formatted price, formatted quantity and
 * rule group name. It uses the image loader obtained from ImageLoaderManager.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.OrderItem;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;

/**
 * ClassName: OrderItemAdapter
 */
public class OrderItemAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<OrderItem> {
	
	private ImageLoader imageLoader;
	
	private Resources resources;

	public OrderItemAdapter(Context context) {
		super(context, R.layout.goods_detail_info_types_item);
		this.imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
		this.resources = context.getResources();
	}

	@Override
	protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, OrderItem orderItem) {
		if (orderItem != null) {
			// An empty path and the literal string "null" both count as no picture, so no image
			// load is started and the picture is cleared.
			if (!TextUtils.isEmpty(orderItem.getCommoidtyPicture()) && !TextUtils.equals(orderItem.getCommoidtyPicture(), "null")) {
				imageLoader.displayImage("http://img.goods.example" + orderItem.getCommoidtyPicture(), 
						(RoundedImageView) helper.getView(R.id.riv_order_info_goods_pic));
			} else {
				// Passing null instead of skipping the call lets the loader take over the recycled
				// view and replace any earlier load on it.
				imageLoader.displayImage(null, (RoundedImageView) helper.getView(R.id.riv_order_info_goods_pic));
			}
			
			helper.setText(R.id.tv_order_info_goods_introduce, orderItem.getCommName() + "");
			// The price is passed to formatNumber with no numeric check; the appended "" turns a
			// null result into the text "null".
			helper.setText(R.id.tv_order_goods_price, 
					FormatUtils.formatNumber(resources, R.string.sale_price, orderItem.getSellPrice()) + "");
			// The quantity goes through the same formatter, using the goods_num_handler format.
			helper.setText(R.id.tv_order_goods_number, 
					FormatUtils.formatNumber(resources, R.string.goods_num_handler, orderItem.getComQuantity()) + "");
			helper.setText(R.id.tv_order_info_rulegr_name, orderItem.getRulegrName() + "");
		}
	}
	
	/**
	 * Drops only the loader's in-memory image cache.
	 */
	public void clearImageCache() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
