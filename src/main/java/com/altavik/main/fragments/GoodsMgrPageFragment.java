/*
 * Holds what the on-sale and off-shelf goods pages share: turning a reply's data array into a
 * toast or a re-login prompt, building the batch confirmation and re-login dialogs, and mapping
 * between list rows and goods ids. Each page supplies its own button listener through
 * reloginListener, which showReloginDialog attaches to its dialog. AppService.loginPending is set
 * when that dialog opens, and showFailMessage checks it before opening another.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;

import java.util.List;

import org.json.JSONArray;

/**
 * 商品管理两个页面（出售中、已停售）共用的部分：服务器回复的提示、确认框和重新登录。
 */
abstract class GoodsMgrPageFragment extends BaseFragment {

    /** 重新登录对话框按钮的监听（每个页面用自己的） */
    abstract ConfirmDialog.ConfirmDialogListener reloginListener();

    /**
     * 失败结果：status 6 时提示重新登录，其余显示服务器的第一条信息。
     */
    void showFailMessage(ResponseResult result, String responseString) {
        // Returns without any message when the reply has no data array or no parsed entries, so
        // those failures stay silent.
        JSONArray dataArray = ResponseParser.parseDataArray(responseString);
        if (dataArray == null || dataArray.length() <= 0) return;
        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
        if (respInfos == null || respInfos.size() <= 0) return;
        String msg = respInfos.get(0).getContent();
        // Status "6" leads to the re-login dialog. loginPending stops a second dialog from opening
        // while one is already pending.
        if (TextUtils.equals("6", result.getStatus())) {
            if (!AppService.loginPending) {
                showReloginDialog(msg);
            }
        } else {
            TipsUtils.showToastWithIcon(getActivity(), "" + msg, R.drawable.ic_trans_crying_face);
        }
    }

    /**
     * 分享渠道收集的回复：失败同 showFailMessage，否则以笑脸显示服务器的第一条信息。
     */
    void showActionResult(String responseString) {
        ResponseResult result = ResponseParser.parseResponseResult(responseString);
        if (result == null) return;
        // Any message other than fail, ok included, goes to the smiling-face toast.
        if (TextUtils.equals("fail", result.getMessage())) {
            showFailMessage(result, responseString);
        } else {
            JSONArray dataArray = ResponseParser.parseDataArray(responseString);
            if (dataArray != null && dataArray.length() > 0) {
                List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                if (respInfos != null && respInfos.size() > 0) {
                    TipsUtils.showToastWithIcon(getActivity(), "" + respInfos.get(0).getContent(), R.drawable.ic_trans_smilling_face);
                }
            }
        }
    }

    void showBatchConfirmDialog(int messageResId, int iconResId, ConfirmDialog.ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleVisible(true);
        dialog.setIcon(iconResId);
        // Batch confirmations can be dismissed by Back or by an outside tap.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setMessage(messageResId);
        dialog.setConfirmText(R.string.confirm);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnDialogButtonClickListener(listener);
        dialog.show();
    }

    void showReloginDialog(String loginFailReason) {
        // Set before the dialog is shown, so failures that arrive meanwhile skip the dialog in
        // showFailMessage.
        AppService.loginPending = true;
        ConfirmDialog mDialog = new ConfirmDialog(getActivity());
        mDialog.setTitleAndIconVisible(false, true);
        mDialog.setIconVisible(true);
        mDialog.setIcon(R.drawable.ic_red_crying_face);
        mDialog.setMessage(loginFailReason + "");
        // Cannot be cancelled: the user must choose re-login or exit.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setConfirmText(R.string.re_login);
        mDialog.setCancelText(R.string.exit);
        mDialog.setOnDialogButtonClickListener(reloginListener());
        mDialog.show();
    }

    /** 第 position 行商品的 id；没有这一行时为 null */
    static String goodsIdAt(List<GoodsInfo> goods, int position) {
        // For ids [a, b, c], position 1 gives b, and positions -1 or 3 give null.
        GoodsInfo item = position >= 0 && position < goods.size() ? goods.get(position) : null;
        return item == null ? null : item.getId();
    }

    /** id 为 goodsId 的商品现在所在的行；列表已没有它时为 -1 */
    static int positionOfGoods(List<GoodsInfo> goods, String goodsId) {
        // A null goodsId ends the loop at once and returns -1. For ids [a, b, c], the id c gives
        // 2.
        for (int i = 0; goodsId != null && i < goods.size(); i++) {
            if (goodsId.equals(goods.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    // 登录失效，点击重新登录的时候发送广播
    final void sendReloginBroadcast() {
        Intent i = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        // A local broadcast, so it is delivered only inside this app's process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }
}
