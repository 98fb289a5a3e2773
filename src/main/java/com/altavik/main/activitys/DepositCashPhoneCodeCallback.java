/*
 * Drives the loading dialog around the withdrawal SMS code request: it is shown in onStart and
 * dismissed on success, failure or cancel, and a non-empty reply is passed to
 * handleMsgCodeResponse.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

/**
 * SMS code request of the withdrawal screen. Shares the activity's dialog with the withdraw
 * callback; the first to run creates it.
 */
class DepositCashPhoneCodeCallback extends RequestCallBack<Object> {

    final DepositCashActivity activity;

    DepositCashPhoneCodeCallback(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity.dialog == null) {
            activity.dialog = LoadingDialog.create(activity);
        }
        // The message is set on every start because the shared dialog may still carry the withdraw
        // callback's text.
        activity.dialog.setMessage(R.string.get_phone_code_ing);
        activity.dialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {
        // Each end path checks for null, since the dialog field is shared and onStart is the only
        // place here that creates it.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        String result = (String) info.result;
        Logger.error(DepositCashActivity.class, " 获取验证码  result = " + result);
        // An empty reply only closes the dialog; nothing else tells the user.
        if (!TextUtils.isEmpty(result)) {
            activity.handleMsgCodeResponse(result);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // A failure is logged only; no toast is shown.
        Logger.error(DepositCashActivity.class, " 获取验证码  onFailure  s = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
