/*
 * Handles the share item in a for-sale row's popup: it closes the popup, passes the row's goods to
 * the fragment's shareGoods, then resets the share service's platforms and opens its share board
 * with a callback bound to the same goods.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 功能描述：点击弹出的Popup后，将数据分享给朋友；
 */
class GoodsMgrSaleShareListener implements View.OnClickListener {
	final GoodsMgrSaleFragment fragment;
	final int position;
	final PopupWindow window;

	GoodsMgrSaleShareListener(GoodsMgrSaleFragment fragment, PopupWindow window, int position) {
		this.fragment = fragment;
		this.window = window;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		// A null entry stops here, after the popup has already closed.
		if (fragment.goodsList.get(position) == null) return;
		fragment.shareGoods(fragment.goodsList.get(position));
		//分享
		//清空已添加的平台后重新设置；
		fragment.shareService.getConfig().clearPlatforms();
		fragment.shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		fragment.shareService.showShareBoard(fragment.getActivity(), fragment.new ShareCallback(fragment.goodsList.get(position)));
	}
}
