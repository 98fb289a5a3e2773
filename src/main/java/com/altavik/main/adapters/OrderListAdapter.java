/*
 * Binds order rows on the order_list_item layout with the shared image loader. Each text field
 * falls back to empty text when its value is null, and price and quantity also fall back when
 * their values are not numeric. The rule group name is the one field shown as the text "null" when
 * missing.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.OrderInfo;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;

public class OrderListAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<OrderInfo> {
	
	private ImageLoader imageLoader;
	
	private Resources resources;

	public OrderListAdapter(Context context) {
		super(context, R.layout.order_list_item);
		this.imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
		this.resources = context.getResources();
	}

	@Override
	protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, OrderInfo order) {
		if (order != null) {
			// An empty picture path passes null to the loader; otherwise the path is appended to
			// the fixed image host prefix.
			imageLoader.displayImage(TextUtils.isEmpty(order.getCommPic()) ? null : "http://img.goods.example" + order.getCommPic(), 
					(ImageView) helper.getView(R.id.riv_goods_pic));
			
			String goodsName = (order.getCommName() != null) ? order.getCommName() : "";
			helper.setText(R.id.tv_goods_name, goodsName);
			
			String salePrice = "";
			// The price is formatted only when it is non-empty and numeric; otherwise the field is
			// cleared.
			boolean isSale = (!TextUtils.isEmpty(order.getSellprice()) && FormatUtils.isNumeric(order.getSellprice()));
			if (isSale) {
				salePrice= FormatUtils.formatNumber(resources, R.string.sale_price, order.getSellprice());
			}
			helper.setText(R.id.tv_sale_price, salePrice + "");
			
			String goodsNumber = "";
			// The quantity follows the same rule and uses the goods_num_handler format.
			boolean isNumber = (!TextUtils.isEmpty(order.getComQuantity()) 
					&& FormatUtils.isNumeric(order.getComQuantity()));
			if (isNumber) {
				goodsNumber = FormatUtils.formatNumber(resources, R.string.goods_num_handler, order.getComQuantity());
			}
			helper.setText(R.id.tv_rulegr_name, order.getRulegrName() + "");
			helper.setText(R.id.tv_goods_num_by_order, goodsNumber + "");
			
			String orderId = (order.getId() != null) ? order.getId() : "";
			helper.setText(R.id.tv_order_code, orderId);
			
			String customer = (order.getNickName() != null) ? order.getNickName() : "";
			helper.setText(R.id.tv_customer, customer);
			
			String createTime = (order.getCreateDate() != null) ? order.getCreateDate() : "";
			helper.setText(R.id.tv_create_time, createTime);
			
			String status = (order.getOrderStatusStr() != null) ? order.getOrderStatusStr() : "";
			helper.setText(R.id.tv_order_status, status);
			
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
