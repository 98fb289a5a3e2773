/*
 * List adapter for order rows built directly on BaseAdapter with the view holder pattern. The
 * constructor builds an image loader configuration and initializes the ImageLoader singleton with
 * it. The backing list is held by reference: setOrders replaces it, while appendOrders and
 * clearOrders change it in place, and each of them refreshes the list. getView fills the picture,
 * name, price, quantity, order code, customer, time and status.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altavik.main.R;
import com.altavik.main.bean.OrderInfo;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageOptionsHelper;

import java.util.List;

public class OrderAdapter extends BaseAdapter implements AppConstants {
	
	private LayoutInflater inflater;
	
	private Resources resources;
	
	private ImageLoader imageLoader;
	
	private ImageLoaderConfiguration imageLoaderConfig;
	
	private DisplayImageOptions imageOptions;
	
	private List<OrderInfo> orders;

	public OrderAdapter(Context context, List<OrderInfo> data) {
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
		
		imageOptions = ImageOptionsHelper.createStretchedOptions();
		
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image URI in the memory
		// cache, and writeDebugLogs turns on the library's debug logging.
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(imageOptions)
				.writeDebugLogs()
				.build();
		
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; if it was already initialized, init keeps the
		// earlier configuration and this one is not applied.
		imageLoader.init(imageLoaderConfig);
		// The caller's list is kept, not copied, so later changes to it appear on the next
		// refresh.
		this.orders = data;
	}
	
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}
	
	public void appendOrders(List<OrderInfo> orders) {
		// Appends only when the current list exists and is non-empty, so the first batch must come
		// through setOrders. The check covers the whole batch: [A,B] plus [B,C] appends both B and
		// C.
		if (orders != null && this.orders != null && this.orders.size() > 0 && !this.orders.containsAll(orders)) {
			this.orders.addAll(orders);
		}
		notifyDataSetChanged();
	}
	
	public void clearOrders() {
		// Clears the caller's list in place and requires a non-null list.
		orders.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (orders != null ? orders.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in; the holder stored in the tag
		// means findViewById runs once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_list_item, null);
			
			holder.image = (RoundedImageView) convertView.findViewById(R.id.riv_goods_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_sale_price);
			holder.number = (TextView) convertView.findViewById(R.id.tv_goods_num_by_order);
			
			holder.code = (TextView) convertView.findViewById(R.id.tv_order_code);
			holder.customer = (TextView) convertView.findViewById(R.id.tv_customer);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.status = (TextView) convertView.findViewById(R.id.tv_order_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String numberBy = "";
		String price = "";
		OrderInfo order = orders.get(position);
		if (order != null) {
			// With no picture, the pending load for this recycled view is cancelled and the view
			// cleared, so an earlier row's image neither stays nor arrives late.
			if (!TextUtils.isEmpty(order.getCommPic())) {
				imageLoader.displayImage("http://img.goods.example" + order.getCommPic(), holder.image);
			} else {
				imageLoader.cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
			// Integer.valueOf parses the quantity string, so a value that is not an integer throws
			// NumberFormatException.
			numberBy = String.format(resources.getString(R.string.goods_num_handler), Integer.valueOf(order.getComQuantity()));
			// The price is formatted without a numeric check, unlike the other order adapters.
			price = FormatUtils.formatNumber(resources, R.string.sale_price, order.getSellprice());
			
			holder.name.setText((order.getCommName()) + "");
			holder.price.setText(price + "");
			holder.number.setText(numberBy + "");
			
			holder.code.setText(order.getId() + "");
			holder.customer.setText(order.getNickName() + "");
			holder.createTime.setText(order.getCreateDate() + "");
			holder.status.setText(order.getOrderStatusStr() + "");
		}
		return convertView;
	}

	class ViewHolder {
		RoundedImageView image;
		TextView name, price, number;
		TextView code, customer, createTime, status;
	}
}
