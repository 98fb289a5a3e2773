/*
 * Drives the UI around the withdrawal request. A loading dialog is shown on start and dismissed on
 * success, failure or cancel. A non-empty response string is logged and passed to the activity's
 * handleWithdrawResponse. Failures are only logged, with no message to the user.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class DepositCashRequestCallback extends RequestCallBack<Object> {

    final DepositCashActivity activity;

    DepositCashRequestCallback(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog lives on the activity and is reused across requests, so it is created only
        // once and its message is reset on each start.
        if (activity.dialog == null) {
            activity.dialog = LoadingDialog.create(activity);
        }
        activity.dialog.setMessage(R.string.operated_ing);
        activity.dialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The cast assumes a String body. A null or empty result is skipped, so the dialog closes
        // with nothing shown.
        String result = (String) info.result;
        Logger.error(DepositCashActivity.class, " 提现  result = " + result);
        if (!TextUtils.isEmpty(result)) {
            activity.handleWithdrawResponse(result);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Logger.error(DepositCashActivity.class, " 提现  onFailure  s = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
