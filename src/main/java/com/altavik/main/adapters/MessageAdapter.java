/*
 * Binds MessageBean items into rows of the goods_mgr_msg_list_item layout through
 * BGAAdapterViewAdapter's fillData hook. Title, creation date and content are shown as text. The
 * goods picture is hidden when the picture URL is empty, and the arrow appears only when the
 * message has a link URL. release clears the image loader's memory cache.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.util.ImageLoaderManager;

/**
 * 店铺消息列表Adapter
 * 
 */
public class MessageAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<MessageBean> {
	private ImageLoader imageLoader;

	public MessageAdapter(Context context) {
		super(context, R.layout.goods_mgr_msg_list_item);
		imageLoader = ImageLoaderManager.getInstance(context)
				.initBannerImageLoader();
	}

	@Override
	protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, MessageBean item) {
		if (item != null) {
			// Concatenating with "" turns a null field into the text "null" instead of failing in
			// setText.
			helper.setText(R.id.tv_msg_title, "" + item.getTitle());
			helper.setText(R.id.tv_msg_createdtime, "" + item.getCreateDate());
			ImageView ivGoodsPic = (ImageView) helper.getView(R.id.iv_goods_img);
			ivGoodsPic.setVisibility(TextUtils.isEmpty(item.getPicUrl())
					? View.GONE
					: View.VISIBLE);
			// The picture's relative path is joined to the fixed image host.
			imageLoader.displayImage("http://img.store.example"
					+ item.getPicUrl(), ivGoodsPic);
			helper.setText(R.id.tv_goods_use, "" + item.getmContent());
			((ImageView) helper.getView(R.id.iv_msg_go)).setVisibility(TextUtils.isEmpty(item.getLinkUrl())
					? View.GONE
					: View.VISIBLE);
		}
	}

	/**
	 * Drops bitmaps held in the loader's memory cache, and does nothing if no loader was obtained.
	 */
	public void release() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
