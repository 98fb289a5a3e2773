/*
 * Answers the batch take-off-sale confirm dialog of the for-sale list. On confirm it joins the
 * selected ids with commas and requests a multi-edit with STATUS_CODE_2 and "1". Cancel does
 * nothing.
 */
package com.altavik.main.fragments;

import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsMgrSaleDownSaleConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsMgrSaleFragment fragment;

	GoodsMgrSaleDownSaleConfirmListener(GoodsMgrSaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {

		// Nothing is sent without an adapter or with an empty selection.
		if (fragment.adapter == null || fragment.adapter.getSelectedIds() == null || fragment.adapter.getSelectedIds().size() <= 0) {
			return;
		}

		String ids = FormatUtils.joinList(fragment.adapter.getSelectedIds(), ",");
		Logger.error(GoodsMgrSaleFragment.class, "下架 所选的  商品id列表 = " + ids);
		fragment.requestMultiEdit(GoodsMgrSaleFragment.STATUS_CODE_2, "1", ids);
	}

	@Override
	public void onCancel() {
	}
}
