/*
 * Reports the result of one goods operation on GoodsMgrSaleFragment, carrying the action, row
 * position and goods from request to reply. onStart shows the fragment's shared loading dialog
 * with a message chosen for the action, and every outcome dismisses it again. On an "ok" reply the
 * adapter is updated for the action, and a local broadcast asks the shop web view to refresh. On
 * "fail" the reply either prompts a relogin or toasts the server's message. A transport failure or
 * a cancel changes no rows.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONArray;

class GoodsOperationCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final GoodsMgrSaleFragment fragment;
    /**
     * Compared with "del", "down_sale" and "stick_top"; any other action still gets the default
     * dialog text, and the refresh broadcast on success.
     */
    final String action;
    /**
     * Adapter index of the row, taken when the request was made and used unchanged when the reply
     * arrives.
     */
    final int position;
    /**
     * Only read for "stick_top", where it is put back at the top of the list.
     */
    final GoodsInfo goodsInfo;

    GoodsOperationCallback(GoodsMgrSaleFragment fragment, String action, int position, GoodsInfo goodsInfo) {
        this.fragment = fragment;
        this.action = action;
        this.position = position;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is created once and kept on the fragment, so later operations reuse it;
        // outside touches are turned off only at creation.
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = LoadingDialog.create(fragment.getActivity());
            fragment.loadingDialog.setCanceledOnTouchOutside(false);
        }

        // "del" and "down_sale" set their own message. Any other action gets the dialog's default
        // text, so no earlier message stays.
        if (TextUtils.equals(action, "del")) {
            fragment.loadingDialog.setMessage(R.string.del_goods_on_shop);
        } else if (TextUtils.equals(action, "down_sale")) {
            fragment.loadingDialog.setMessage(R.string.goods_has_down_sale);
        } else {
            fragment.loadingDialog.setMessage(R.string.wait_min);
        }

        fragment.loadingDialog.show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> objectResponseInfo) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }

        String result = (String) objectResponseInfo.result;
        Logger.error(GoodsMgrSaleFragment.class, " 商品管理操作 " + action + " result = " + result);

        ResponseResult responseResult = ResponseParser.parseResponseResult(result);

        // A null parse result, or a message other than "ok" or "fail", leaves the list unchanged
        // once the dialog is dismissed.
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) { //成功
                if (TextUtils.equals(action, "del")) {
                    fragment.adapter.removeItem(position);
                } else if (TextUtils.equals(action, "down_sale")) {
                    fragment.adapter.removeItem(position);
                } else if (TextUtils.equals(action, "stick_top")) {
                    // Stick-top is a move: the row leaves position and goodsInfo is inserted at 0,
                    // so from position 4 the rows that were at 0 to 3 shift to 1 to 4.
                    fragment.adapter.removeItem(position);
                    fragment.adapter.addItem(0, goodsInfo);
                }
                //同步WebView的店铺商品列表
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(fragment.getActivity());
                Intent intent = new Intent("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW");
                manager.sendBroadcast(intent);
            } else if (TextUtils.equals("fail", responseResult.getMessage())) { // 失败
                JSONArray jsonArray = ResponseParser.parseDataArray(result);

                // Status "6" with a non-empty data array shows the relogin dialog with the first
                // RespInfo's content, unless AppService.loginPending is set; any other fail status
                // toasts that content instead.
                if (TextUtils.equals("6", responseResult.getStatus())) {
                    //重新登录
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            RespInfo respInfo = respInfos.get(0);
                            String msg = respInfo.getContent();
                            if (!AppService.loginPending) {
                                fragment.showReloginDialog(msg);
                            }
                        }
                    }
                } else {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            RespInfo respInfo = respInfos.get(0);
                            String msg = respInfo.getContent();
                            TipsUtils.showToastWithIcon(fragment.getActivity(), "" + msg, R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure only closes the dialog and logs; no toast is shown and no row
        // changes.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        Logger.error(GoodsMgrSaleFragment.class, " 商品管理操作 " + action + " onFailure s = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }
}
