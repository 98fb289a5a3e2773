/*
 * HTTP callback for a goods-management request on the adapter's selected row, either "del" or
 * "down_sale". onStart picks a loading message by operation and shows the dialog, and success,
 * failure and cancel each dismiss it. On success the response string is parsed. Only a message
 * equal to "ok" removes the selected row and clears the selection; a failure is only logged.
 */
package com.altavik.main.adapters;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.util.Logger;

class GoodsListOperationCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	final GoodsListAdapter adapter;
	
	final String operation;

	GoodsListOperationCallback(GoodsListAdapter adapter, String operation) {
		this.adapter = adapter;
		this.operation = operation;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any other operation keeps whatever message the dialog already holds.
		if (TextUtils.equals(operation, "del")) {
			adapter.loadingDialog.setMessage(R.string.del_goods_on_shop);
		} else if (TextUtils.equals(operation, "down_sale")) {
			adapter.loadingDialog.setMessage(R.string.goods_has_down_sale);
		}
		adapter.loadingDialog.show();
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
		if (adapter.loadingDialog != null) {
			adapter.loadingDialog.dismiss();
		}
		
		// The result is cast to String, so the request must deliver a string body; any other type
		// throws ClassCastException here.
		String s = (String) responseInfo.result;
		Logger.error(GoodsListAdapter.class, " 商品管理操作 " + operation + " result = " + s);
		ResponseResult result = ResponseParser.parseResponseResult(s);
		if (result != null && TextUtils.equals("ok", result.getMessage())) {
			if (TextUtils.equals(operation, "del")) {
				// A selectedIndex of -1 means no row is selected, so the list is left untouched.
				if (adapter.selectedIndex > -1) {
					adapter.goodsList.remove(adapter.selectedIndex);
					adapter.notifyDataSetChanged();
					// The selection is reset so a later action cannot remove whichever row has
					// moved into this index.
					adapter.selectedIndex = -1;
					adapter.selectedGoods = null;
				}
			} else if (TextUtils.equals(operation, "down_sale")) {
				if (adapter.selectedIndex > -1) {
					adapter.goodsList.remove(adapter.selectedIndex);
					adapter.notifyDataSetChanged();
					
					adapter.selectedIndex = -1;
					adapter.selectedGoods = null;
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (adapter.loadingDialog != null) {
			adapter.loadingDialog.dismiss();
		}
		Logger.error(GoodsListAdapter.class, " 商品管理操作 " + operation + " onFailure s = " + msg);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (adapter.loadingDialog != null) {
			adapter.loadingDialog.dismiss();
		}
	}
}
