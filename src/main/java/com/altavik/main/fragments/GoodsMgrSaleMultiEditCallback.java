/*
 * Drives the UI around one batch edit request from the for-sale list. onStart hides the fragment's
 * more menu and shows the fragment's loading dialog, with text chosen by editType. Success, cancel
 * and failure each dismiss that dialog and show the menu again. Only a non-empty success body
 * reaches the fragment's handleBatchEditResult; an empty one gives a failure toast.
 */
package com.altavik.main.fragments;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

class GoodsMgrSaleMultiEditCallback extends RequestCallBack<Object> {
	final GoodsMgrSaleFragment fragment;
	/**
	 * Status code the request was sent with, compared with the fragment's STATUS_CODE constants to
	 * pick the loading text.
	 */
	final String editType;

	GoodsMgrSaleMultiEditCallback(GoodsMgrSaleFragment fragment, String editType) {
		this.fragment = fragment;
		this.editType = editType;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.setMoreMenuVisible(false);
		// The dialog is created once and kept on the fragment, so later requests reuse the same
		// instance.
		if (fragment.loadingDialog == null) {
			fragment.loadingDialog = LoadingDialog.create(fragment.getActivity());
			fragment.loadingDialog.setCanceledOnTouchOutside(false);
		}
		// The generic text is set first and replaced only for the two known codes, so any other
		// editType keeps it.
		fragment.loadingDialog.setMessage(R.string.operated_ing);
		if (TextUtils.equals(GoodsMgrSaleFragment.STATUS_CODE_3, editType)) {
			fragment.loadingDialog.setMessage(R.string.delete_ing_select);
		} else if(TextUtils.equals(GoodsMgrSaleFragment.STATUS_CODE_2, editType)){
			fragment.loadingDialog.setMessage(R.string.down_sale_ing_select);
		}
		fragment.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		String result = (String) responseInfo.result;
		fragment.setMoreMenuVisible(true);
		if (fragment.loadingDialog != null) fragment.loadingDialog.dismiss();
		Logger.error(GoodsMgrSaleFragment.class, "multiEditRerquest() editType = "+ editType + "  >>>  result = " + result);
		if(!TextUtils.isEmpty(result)){
			fragment.handleBatchEditResult(result);
		}else{
			TipsUtils.showToastResId(fragment.getActivity(), R.string.operated_faild, R.drawable.ic_trans_crying_face);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		fragment.setMoreMenuVisible(true);
		if (fragment.loadingDialog != null) fragment.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// A network failure gives no toast, unlike an empty success body.
		fragment.setMoreMenuVisible(true);
		if (fragment.loadingDialog != null) fragment.loadingDialog.dismiss();
	}
}
