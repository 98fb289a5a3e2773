/*
 * Binds goods to home page rows through the BGA adapter base. fillData loads the picture, sets the
 * text fields and the commission range, and picks the add icon from the commission status. Taps on
 * the add icon go to the base class's item-child click listener. updateItem marks an item as
 * listed, and the next bind then shows the listed icon.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;

public class HomeGoodsAdapter extends BGAAdapterViewAdapter<GoodsInfo> {

	private ImageLoader imageLoader;
	private Resources resources;

	public HomeGoodsAdapter(Context context) {
		super(context, R.layout.homepage_goods_item);
		imageLoader = com.altavik.main.util.ImageLoaderManager.getInstance(context)
				.initImageLoader();
		resources = context.getResources();
	}

	@Override
	protected void setItemChildListener(BGAViewHolderHelper helper) {
		// Registers the add icon so taps on it reach the listener set on the base adapter, not the
		// whole row.
		helper.setItemChildClickListener(R.id.iv_add_goods);
	}

	@Override
	protected void fillData(BGAViewHolderHelper helper, int position,
			GoodsInfo model) {
		if (null != model) {
			// A null or empty picture path loads no image and clears the picture.
			imageLoader.displayImage(TextUtils.isEmpty(model.getPicUrl()) ? null
					: "http://img.goodsmall.example" + model.getPicUrl(),
					(RoundedImageView) helper.getView(R.id.riv_goods_pic));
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
			// Status "0" shows the listed icon and "1" the add icon. Any other value leaves the
			// icon that the recycled row last had.
			if(TextUtils.equals("0", model.getCommStatus())) {
				addIcon.setImageResource(R.drawable.ic_has_onsaled);
			} else if(TextUtils.equals("1", model.getCommStatus())) {
				addIcon.setImageResource(R.drawable.ic_add_normal);
			}
		}
	}

	/**
	 * Empties the loader's in-memory image cache; images are then loaded again on later binds.
	 */
	public void releaseImages() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

    /**
     * 将item状态改变为已上架
     * @param position item位置
     */
    public void updateItem(int position, GoodsInfo model) {
        // Only -1 and a null model are rejected; any other position must be a valid index for
        // getItem.
        if(-1 == position || null == model) {
            return;
        }
        // Only the status, reason and brokerage are copied from model. Setting the status to "0"
        // makes fillData draw the listed icon when the row is rebound after the notify.
        getItem(position).setCommStatus("0");
        getItem(position).setUpReason(model.getUpReason());
        getItem(position).setBrokerage(model.getBrokerage());
        this.notifyDataSetChanged();
    }
}
