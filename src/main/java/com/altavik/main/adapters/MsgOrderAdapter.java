/*
 * Binds order message rows: title, dates, picture, order id, goods name, price, commission, rule
 * group name and a status text. Most fields are appended to "", so a null value shows as the text
 * "null".
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.MsgOrderInfo;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;

public class MsgOrderAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<MsgOrderInfo> {
	
	private Context context;
	
	private ImageLoader imageLoader;
	
	private Resources resources;
	
	public MsgOrderAdapter(Context context) {
		super(context, R.layout.order_mgr_msg_list_item);
		this.context = context;
		this.imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
		this.resources = context.getResources();
	}

	@Override
	protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, MsgOrderInfo orderInfo) {
		if (orderInfo != null) {
			helper.setText(R.id.tv_msg_title, orderInfo.getTitle() + "");
			helper.setText(R.id.tv_msg_createdtime, orderInfo.getMessageCreateDate() + "");
			
			// An empty picture path passes null to the loader; otherwise the path is appended to
			// the fixed image host prefix.
			imageLoader.displayImage(TextUtils.isEmpty(orderInfo.getComPic()) ? null : "http://img.goods.example" + orderInfo.getComPic(), 
					(RoundedImageView) helper.getView(R.id.riv_goods_pic));
			helper.setText(R.id.tv_msg_order_code, orderInfo.getOrederId() + "");
			helper.setText(R.id.tv_msg_order_goods_name, orderInfo.getCommName() + "");
			
			String price = orderInfo.getSellPrice();
			if (FormatUtils.isNumeric(price)) {
				// The format is chosen by whether the raw price has a decimal point: "12.5" uses
				// sale_price and "12" uses sale_price_01. A non-numeric price is shown
				// unformatted.
				int formatId = price.contains(".") ? R.string.sale_price : R.string.sale_price_01;
				price = FormatUtils.formatNumber(resources, formatId, price);
			}
			helper.setText(R.id.tv_msg_order_goods_price, price + "");
			
			// the commission format follows the (already formatted) sale price
			String brokerage = orderInfo.getTotalBrokerage();
			if (FormatUtils.isNumeric(brokerage)) {
				// The null check covers a raw price that was null and left unformatted above.
				int formatId = price != null && price.contains(".") ? R.string.sale_price : R.string.sale_price_01;
				brokerage = FormatUtils.formatNumber(resources, formatId, brokerage);
			}
			helper.setText(R.id.tv_order_info_rulegr_name, orderInfo.getRulegrName() + "");
			helper.setText(R.id.tv_msg_msg_item_commision_price, brokerage + "");
			
			helper.setText(R.id.tv_order_create_time, orderInfo.getMessageCreateDate() + "");
			// The status text is derived by FormatUtils from the payment status, with the context
			// passed in for it.
			helper.setText(R.id.tv_msg_order_status, FormatUtils.orderStatusText(context, orderInfo.getPaymentStatus()) + "");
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
