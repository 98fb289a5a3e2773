/*
 * Answers the batch-delete confirm dialog of the for-sale list. On confirm it joins the adapter's
 * selected ids with commas and asks the fragment for a multi-edit with STATUS_CODE_3 and an empty
 * second argument. Cancel does nothing.
 */
package com.altavik.main.fragments;

import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;

class GoodsMgrSaleDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final GoodsMgrSaleFragment fragment;

	GoodsMgrSaleDeleteConfirmListener(GoodsMgrSaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		// Nothing is sent when there is no adapter, or when it reports no selection at all.
		if (fragment.adapter == null || fragment.adapter.getSelectedIds() == null || fragment.adapter.getSelectedIds().size() <= 0) {
			return;
		}
		String ids = FormatUtils.joinList(fragment.adapter.getSelectedIds(), ",");
		Logger.error(GoodsMgrSaleFragment.class, "删除 所选的  商品id列表 = " + ids);
		fragment.requestMultiEdit(GoodsMgrSaleFragment.STATUS_CODE_3, "", ids);
	}

	@Override
	public void onCancel() {
	}
}
