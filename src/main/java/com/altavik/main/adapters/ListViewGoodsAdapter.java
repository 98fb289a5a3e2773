/*
 * Binds goods to list rows through the BGA adapter base, in the same way as the home page adapter:
 * picture, text fields, commission range and an add icon chosen by commission status. The add
 * icon's taps go to the base class's item-child listener. markAddedItem changes the icon of a row
 * that is on screen at once, without rebinding it. releaseImages clears the loader's memory cache.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;

public class ListViewGoodsAdapter extends BGAAdapterViewAdapter<GoodsInfo> {

	private ImageLoader imageLoader;
	private Resources resources;

	public ListViewGoodsAdapter(Context context) {
		super(context, R.layout.goods_list_type_list_item);
		imageLoader = com.altavik.main.util.ImageLoaderManager.getInstance(context)
				.initImageLoader();
		resources = context.getResources();
	}

	@Override
	protected void setItemChildListener(BGAViewHolderHelper helper) {
		// Registers the add icon so its taps reach the item-child click listener on the base
		// adapter.
		helper.setItemChildClickListener(R.id.iv_add_goods);
	}

	@Override
	protected void fillData(BGAViewHolderHelper helper, int position,
			GoodsInfo model) {
		if (null != model) {
			// A null or empty picture path loads no image and clears the picture.
			imageLoader.displayImage(TextUtils.isEmpty(model.getPicUrl()) ? null
					: "http://img.goodsmall.example" + model.getPicUrl(),
					(ImageView) helper.getView(R.id.riv_goods_pic));
			helper.setText(R.id.tv_goods_name,
					TextUtils.isEmpty(model.getName()) ? "" : model.getName());
			helper.setText(
					R.id.tv_goods_represent_desc,
					TextUtils.isEmpty(model.getOneWord()) ? ""
							: model.getOneWord());
			helper.setText(
					R.id.tv_goods_sale_num,
					TextUtils.isEmpty(model.getDistributeNum()) ? "" : model
							.getDistributeNum());
			helper.setText(
					R.id.tv_goods_commodity_num,
					TextUtils.isEmpty(model.getSaleTotal()) ? "" : model
							.getSaleTotal());
			helper.setText(R.id.tv_goods_price_num,
					TextUtils.isEmpty(model.getSellPrice()) ? "" : model.getSellPrice());
			// The minimum and maximum brokerage fill the commission_scope format string's two
			// arguments, in that order.
			helper.setText(
					R.id.tv_commission_price_num,
					String.format(resources.getString(R.string.commission_scope),
							model.getMinBrokerage(), model.getMaxBrokerage()));
			ImageView addIcon = (ImageView) helper.getView(R.id.iv_add_goods);
			// Status "0" shows the listed icon and "1" the add icon. Other values leave the icon
			// of the recycled row unchanged.
			if(TextUtils.equals("0", model.getCommStatus())) {
				addIcon.setImageResource(R.drawable.ic_has_onsaled);
			} else if(TextUtils.equals("1", model.getCommStatus())) {
				addIcon.setImageResource(R.drawable.ic_add_normal);
			}
		}
	}

	/**
	 * Empties the loader's in-memory image cache.
	 */
	public void releaseImages() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
	
	/**
	 * Changes only the on-screen icon, not the item's status, so a later rebind draws the icon
	 * from the status again. Rows that are off screen are left alone.
	 */
	public void markAddedItem(int position, ListView listView) {
		if(null != listView) {
			int firstVisPos = listView.getFirstVisiblePosition();
			int lastVisPos = listView.getLastVisiblePosition();
			if(position >= firstVisPos && position <= lastVisPos) {
				// Children are numbered from the first visible row. For example, with first
				// visible 10 and position 12, the child at index 2 is used.
				View view = listView.getChildAt(position - firstVisPos);
				if(null != view) {
					// The cast relies on each row's tag being a BGAAdapterViewHolder.
					BGAAdapterViewHolder holder = (BGAAdapterViewHolder) view.getTag();
					ImageView iv = (ImageView) holder.getViewHolderHelper().getView(R.id.iv_add_goods);
					if(null != iv) {
						iv.setImageResource(R.drawable.ic_has_onsaled);
					}
				}
			}
		}
	}

}
