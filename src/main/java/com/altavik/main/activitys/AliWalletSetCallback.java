/*
 * Handles the request that first saves an Alipay wallet on SetAliWalletActivity. onStart creates
 * the shared loading dialog on demand, labels it with the setting-wallet message, and success,
 * failure or cancellation dismiss it. Non-empty responses go to handleAddAccountResponse, and
 * failures are only logged.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * 设置支付宝钱包
 */
class AliWalletSetCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final SetAliWalletActivity activity;

    AliWalletSetCallback(SetAliWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created only when the field is null. A dialog left by an earlier Alipay
        // request is therefore reused, and its message is replaced.
        if (activity.dialog == null) {
            activity.dialog = LoadingDialog.create(activity);
        }
        activity.dialog.setMessage(R.string.setting_wallet);
        activity.dialog.show();
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        String result = (String) responseInfo.result;
        Logger.error(SetAliWalletActivity.class, " 设置支付宝 result = " + result);
        // An empty body skips the handler entirely, so the dialog closes with no result shown.
        if (!TextUtils.isEmpty(result)) {
            activity.handleAddAccountResponse(result);
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Logger.error(SetAliWalletActivity.class, " 设置支付宝 onFailure  s = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
