/*
 * xUtils request callback for a goods operation on a GoodsAdapter. At start it shows the owner's
 * loading dialog, with a message chosen by the operation. Success, failure and cancellation each
 * dismiss the dialog. On an "ok" reply to "del" or "on_sale", it removes the selected row from the
 * owner's list and clears the selection.
 */
package com.altavik.main.adapters;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class GoodsOperationCallback extends RequestCallBack<Object> {
    final GoodsAdapter owner;
    final String operation;

    GoodsOperationCallback(GoodsAdapter adapter, String operation){ owner = adapter; this.operation = operation;}

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created from the owner's inflater context only when the owner has none.
        if (owner.loadingDialog == null) {
            owner.loadingDialog = LoadingDialog.create(owner.inflater.getContext());
        }

        // Only "del" and "on_sale" set a message; any other operation shows the dialog with
        // whatever message it already holds.
        if (TextUtils.equals(operation, "del")) {
            owner.loadingDialog.setMessage(R.string.del_goods_on_shop);
        } else if (TextUtils.equals(operation, "on_sale")) {
            owner.loadingDialog.setMessage(R.string.goods_has_up_sale);
        }
        owner. loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> r) {
        if (owner.loadingDialog != null) {
            owner. loadingDialog.dismiss();
        }
        // The result is cast to String, so the request must produce a String body.
        String result = (String) r.result;
        Logger.error(GoodsAdapter.class, " 商品管理操作 " + operation + " result = " + result);
        ResponseResult resResult = ResponseParser.parseResponseResult(result);
        if (resResult != null) {
            // Only a parsed message exactly equal to "ok" changes the list. An unparsable body
            // (null result) or any other message leaves the list and the selection as they are.
            if (TextUtils.equals("ok", resResult.getMessage())) {
                if (TextUtils.equals(operation, "del")) {
                    if (owner. selectedIndex > -1) {
                        // The row is removed by index, and the selection is then reset to -1 and
                        // null so that a later reply cannot remove a second row at the same index.
                        owner. goodsList.remove(owner.selectedIndex);
                        owner.  notifyDataSetChanged();
                        owner.  selectedIndex = -1;
                        owner.  selectedGoods = null;
                    }
                } else if (TextUtils.equals(operation, "on_sale")) {
                    if (owner.selectedIndex > -1) {
                        owner.  goodsList.remove(owner.selectedIndex);
                        owner. notifyDataSetChanged();
                        owner. selectedIndex = -1;
                        owner. selectedGoods = null;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (owner.loadingDialog != null) {
            owner. loadingDialog.dismiss();
        }
        // Failure only logs; the list and the selection stay unchanged.
        Logger.error(GoodsAdapter.class, " 商品管理操作 " + operation +" onFailure s = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (owner.loadingDialog != null) {
            owner.  loadingDialog.dismiss();
        }
    }
}
