/*
 * Reports the progress and outcome of the phone verification-code request for SetAliWalletActivity
 * through the xUtils RequestCallBack hooks. onStart shows the activity's loading dialog with the
 * fetching-code message. Success, failure and cancellation each dismiss that dialog if it exists.
 * A non-empty String response goes to the activity's handlePhoneCodeResponse for parsing, while
 * failures are only logged and show no toast.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

class AliWalletCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final SetAliWalletActivity activity;

    AliWalletCodeCallback(SetAliWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog lives in the activity's shared dialog field. It is built only once and is
        // also reused by the Alipay edit and set callbacks.
        if (activity.dialog == null) {
            activity.dialog = LoadingDialog.create(activity);
        }
        activity.dialog.setMessage(R.string.get_phone_code_ing);
        activity.dialog.show();
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        String result = (String) responseInfo.result;
        Logger.error(SetAliWalletActivity.class, "   获取验证码 API  result = " + result);
        if (!TextUtils.isEmpty(result)) {
            activity.handlePhoneCodeResponse(result);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Logger.error(SetAliWalletActivity.class, " 获取验证码 API  onFailure s = " + s);
    }
}
