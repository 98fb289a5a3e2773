/*
 * Confirm handler that puts the selected off-shelf goods back on sale with one batch request.
 */
package com.altavik.main.fragments;

import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;

   class GoodsMgrOffShelfPutOnShelfListener implements ConfirmDialog.ConfirmDialogListener {

    final GoodsMgrOffShelfFragment fragment;

    GoodsMgrOffShelfPutOnShelfListener(GoodsMgrOffShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // This needs an adapter with at least one selected id; otherwise confirming does nothing.
        if (fragment.goodsAdapter != null && fragment.goodsAdapter.getSelectedIds() != null && fragment.goodsAdapter.getSelectedIds().size() > 0) {
            String goodsIds = FormatUtils.joinList(fragment.goodsAdapter.getSelectedIds(), ",");
            Logger.error(GoodsMgrOffShelfFragment.class, (new StringBuilder("\u4e0a\u67b6 \u6240\u9009\u7684  \u5546\u54c1id\u5217\u8868 = ")).append(goodsIds).toString());
            // The ids are sent comma-joined, for example "3,8". The second argument is "0" here,
            // while the delete path passes an empty string.
            fragment.requestMultiEdit(GoodsMgrOffShelfFragment.EDIT_TYPE_PUT_ON_SHELF, "0", goodsIds);
        }
    }

    @Override
    public void onCancel() {
    }
}
