/*
 * Confirm handler that deletes the goods selected in the off-shelf adapter with one batch request.
 */
package com.altavik.main.fragments;

import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;

   class GoodsMgrOffShelfDeleteListener implements ConfirmDialog.ConfirmDialogListener {

    final GoodsMgrOffShelfFragment fragment;

    GoodsMgrOffShelfDeleteListener(GoodsMgrOffShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // Nothing happens when there is no adapter or no selected id, so an empty request is never
        // sent.
        if (fragment.goodsAdapter != null && fragment.goodsAdapter.getSelectedIds() != null && fragment.goodsAdapter.getSelectedIds().size() > 0) {
            // The ids are joined with commas, so selections 12 and 40 give "12,40"; the second
            // argument to requestMultiEdit is an empty string on this path.
            String goodsIds = FormatUtils.joinList(fragment.goodsAdapter.getSelectedIds(), ",");
            Logger.error(GoodsMgrOffShelfFragment.class, (new StringBuilder("\u5220\u9664 \u6240\u9009\u7684  \u5546\u54c1id\u5217\u8868 = ")).append(goodsIds).toString());
            fragment.requestMultiEdit(GoodsMgrOffShelfFragment.EDIT_TYPE_DELETE, "", goodsIds);
        }
    }

    @Override
    public void onCancel() {
    }
}
