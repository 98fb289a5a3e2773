/*
 * Handles one status-change request on the off-shelf list, for the named action on the row at
 * position. The fragment's loading dialog shows while it runs and closes on success, failure or
 * cancel. On an "ok" message, del and up_sale remove the row, stick_top moves goodsInfo to the
 * top, and a local shop-refresh broadcast follows. On "fail", the first response entry's content
 * goes to the relogin dialog when status is "6", and otherwise to a toast.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONArray;

/**
 * 功能描述：商品管理的操作请求回调；
 * 包含上架，删除，置顶等操作；
 */
class GoodsOffShelfRequestCallback extends RequestCallBack<Object> {
	final com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment;
	final String action;
	/**
	 * Row index as it was when the request was built; onSuccess removes the adapter row at this
	 * index.
	 */
	final int position;
	/**
	 * Re-inserted at index 0 by stick_top; no other action uses it.
	 */
	final GoodsInfo goodsInfo;

	GoodsOffShelfRequestCallback(com.altavik.main.fragments.GoodsMgrOffShelfFragment fragment, String action, int position, GoodsInfo goodsInfo) {
		this.fragment = fragment;
		this.action = action;
		this.position = position;
		this.goodsInfo = goodsInfo;
	}

	@Override
	public void onStart() {
		super.onStart();
		if(fragment.loadingDialog == null){
			fragment.loadingDialog = LoadingDialog.create(fragment.getActivity());
			fragment.loadingDialog.setCanceledOnTouchOutside(false);
		}
		// Any action other than del and up_sale, stick_top among them, gets the generic wait
		// message.
		if(TextUtils.equals(action, "del")){
			fragment.loadingDialog.setMessage(R.string.del_goods_on_shop);
		}else if(TextUtils.equals(action, "up_sale")){
			fragment.loadingDialog.setMessage(R.string.goods_has_up_sale);
		}else{
			fragment.loadingDialog.setMessage(R.string.wait_min);
		}
		fragment.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		if(fragment.loadingDialog != null) fragment.loadingDialog.dismiss();
		String msg = (String) responseInfo.result;
		Logger.error(GoodsMgrOffShelfFragment.class, " 商品管理操作 onSuccess() "+action+" result = " + msg);
		// A null parse result, or a message other than ok or fail, ends with the dialog closed and
		// no feedback.
		ResponseResult result = ResponseParser.parseResponseResult(msg);
		if(result != null){
			if(TextUtils.equals("ok", result.getMessage())){
				if(TextUtils.equals(action, "del")){
					fragment.goodsAdapter.removeItem(position);
				}else if(TextUtils.equals(action, "up_sale")){
					fragment.goodsAdapter.removeItem(position);
				}else if(TextUtils.equals(action, "stick_top")){
					// Remove, then insert at 0: a row at position 4 becomes row 0, and the former
					// rows 0 to 3 each move down one.
					fragment.goodsAdapter.removeItem(position);
					fragment.goodsAdapter.addItem(0, goodsInfo);
				}
				//操作成功后通知刷新店铺；
				LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW"));
			}else if(TextUtils.equals("fail", result.getMessage())){
				JSONArray data = ResponseParser.parseDataArray(msg);
				if(TextUtils.equals("6", result.getStatus())){
					if(data != null && data.length() > 0) {
						List<RespInfo> list = ResponseParser.parseRespInfos(data);
						if(list != null && list.size() > 0){
							String info = list.get(0).getContent();
							fragment.showReloginDialog(info);
						}
					}
				}else{
					if(data != null && data.length() > 0) {
						List<RespInfo> list = ResponseParser.parseRespInfos(data);
						if(list != null && list.size() > 0){
							String info = list.get(0).getContent();
							TipsUtils.showToastWithIcon(fragment.getActivity(), "" + info, R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// A network failure is only logged; the user sees the dialog close with no message.
		if(fragment.loadingDialog != null) fragment.loadingDialog.dismiss();
		Logger.error(GoodsMgrOffShelfFragment.class, " 商品管理操作 "+action+" onFailure s = " + s);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if(fragment.loadingDialog != null) fragment.loadingDialog.dismiss();
	}
}
