package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * ThirdLoginCallback
 */
class ThirdLoginCallback extends RequestCallBack<Object> {

    final LoginOrRegActivity activity;
    ThirdLoginCallback(LoginOrRegActivity loginOrRegActivity) {
        activity = loginOrRegActivity;
    }

    @Override
    public void onStart() {
        // Stays disabled until success, cancel or failure re-enables it. Each of those paths also
        // dismisses loadingDialog if it exists.
        super.onStart();
        activity.setThirdPartyEnabled(false);
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.setThirdPartyEnabled(true);
        String thirdUserInfo = (String) responseInfo.result;
        Message msg = activity.resultHandler.obtainMessage();
        // An empty body sends MSG_LOGIN_ERROR with no payload. A non-empty body sends
        // MSG_LOGIN_RESULT carrying the body.
        if (TextUtils.isEmpty(thirdUserInfo)) {
            msg.what = LoginOrRegActivity.MSG_LOGIN_ERROR;
        } else {
            msg.what = LoginOrRegActivity.MSG_LOGIN_RESULT;
            msg.obj = thirdUserInfo;
        }
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.setThirdPartyEnabled(true);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.setThirdPartyEnabled(true);
        Logger.error(LoginOrRegActivity.class, "  thirdPlatformLogin onFailure s = " + s);
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        // Failure also sends MSG_LOGIN_ERROR, so the handler treats it like an empty response,
        // after the disconnect toast.
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = LoginOrRegActivity.MSG_LOGIN_ERROR;
        msg.sendToTarget();
    }

}
