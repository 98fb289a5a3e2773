/*
 * Drives the request that edits an Alipay account already saved on SetAliWalletActivity. onStart
 * reuses or lazily creates the activity's shared loading dialog and shows the in-progress message,
 * and every completion path dismisses it. A non-empty response is passed to
 * handleUpdateAccountResponse; an empty one is dropped without feedback.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * 修改支付宝(编辑已有的支付宝账号)
 */
class AliWalletEditCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final SetAliWalletActivity activity;

    AliWalletEditCallback(SetAliWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity.dialog == null) {
            activity.dialog = LoadingDialog.create(activity);
        }
        activity.dialog.setMessage(R.string.operated_ing);
        activity.dialog.show();
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The cast requires the request to deliver its body as a String. The empty check below
        // then decides whether the activity sees it at all.
        String result = (String) responseInfo.result;
        Logger.error(SetAliWalletActivity.class, " 编辑已设置的支付宝信息 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            activity.handleUpdateAccountResponse(result);
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Logger.error(SetAliWalletActivity.class, " 编辑已设置的支付宝信息 onFailure = " + s);
        // Unlike the Alipay code and set callbacks, this failure path also tells the user that the
        // server could not be reached.
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
