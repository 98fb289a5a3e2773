/*
 * Drives the progress UI of one batch edit on off-shelf goods and passes a non-empty reply to the
 * fragment's handleEditResponse. The loading dialog is stored on the fragment, so it outlives this
 * callback and is reused by later edits.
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

   /**
    * Batch-edit request. editType picks the progress text, and setMoreMenuVisible gets false on start and
    * true on every end path.
    */
   class GoodsMgrOffShelfMultiEditCallback extends RequestCallBack<Object> {

    final GoodsMgrOffShelfFragment fragment;
    /**
     * Kept from the call site. It chooses the progress text and appears in the success log line.
     */
    final String editType;

    GoodsMgrOffShelfMultiEditCallback(GoodsMgrOffShelfFragment fragment, String editType) {
        this.fragment = fragment;
        this.editType = editType;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.setMoreMenuVisible(false);
        // The dialog is created only once and kept on the fragment, so later edits reuse it.
        // Touches outside it never close it.
        if (fragment.editDialog == null) {
            fragment.editDialog = LoadingDialog.create(fragment.getActivity());
            fragment.editDialog.setCanceledOnTouchOutside(false);
        }
        // The generic text is set first. The delete and put-on-shelf types overwrite it, and any
        // other editType keeps it.
        fragment.editDialog.setMessage(R.string.operated_ing);
        if (TextUtils.equals(GoodsMgrOffShelfFragment.EDIT_TYPE_DELETE, editType))
            fragment.editDialog.setMessage(R.string.delete_ing_select);
        else if (TextUtils.equals(GoodsMgrOffShelfFragment.EDIT_TYPE_PUT_ON_SHELF, editType))
            fragment.editDialog.setMessage(R.string.up_sale_ing_select);
        fragment.editDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        String result = (String) responseInfo.result;
        fragment.setMoreMenuVisible(true);
        if (fragment.editDialog != null)
            fragment.editDialog.dismiss();
        Logger.error(GoodsMgrOffShelfFragment.class, (new StringBuilder("multiEditRerquest() editType = ")).append(editType).append("  >>>  result = ").append(result).toString());
        // An empty reply counts as a failed operation and shows the operated_faild toast. Any
        // other text is handled by the fragment.
        if (!TextUtils.isEmpty(result))
            fragment.handleEditResponse(result);
        else
            TipsUtils.showToastResId(fragment.getActivity(), R.string.operated_faild, R.drawable.ic_trans_crying_face);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        fragment.setMoreMenuVisible(true);
        if (fragment.editDialog != null)
            fragment.editDialog.dismiss();
    }

    /**
     * Unlike an empty success, a transport failure shows no toast here; only the menu and the
     * dialog are restored.
     */
    @Override
    public void onFailure(HttpException httpexception, String msg) {
        fragment.setMoreMenuVisible(true);
        if (fragment.editDialog != null)
            fragment.editDialog.dismiss();
    }
}
