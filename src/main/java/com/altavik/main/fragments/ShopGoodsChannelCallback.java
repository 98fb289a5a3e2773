/*
 * Receives the response of a channel request made from the for-sale fragment. A non-empty body
 * goes to the fragment's showActionResult, an empty one is only logged, and a failure is logged
 * and shown as a disconnect toast.
 */
package com.altavik.main.fragments;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

class ShopGoodsChannelCallback extends RequestCallBack<Object> {
	final  GoodsMgrSaleFragment fragment;

	ShopGoodsChannelCallback(GoodsMgrSaleFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * There are no onStart or onCancelled overrides, so no loading UI is shown or cleared for this
	 * request.
	 */
	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		String result = (String) responseInfo.result;
		Logger.error(ShopFragment.class, " 商品详情渠道收集 result = " + result);
		if(TextUtils.isEmpty(result)) return;
		fragment.showActionResult(result);
	}

	@Override
	public void onFailure(HttpException e, String s) {
		Logger.error(ShopFragment.class, " 商品详情渠道收集 onFailure s = " + s);
		TipsUtils.showToastResId(fragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
	}
}
