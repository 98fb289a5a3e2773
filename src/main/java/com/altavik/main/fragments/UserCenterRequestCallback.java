/*
 * Reports how the user-center balance request ended. This class only unlocks the layout and queues
 * messages; the fragment's handler does all parsing and display.
 */
package com.altavik.main.fragments;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.altavik.main.util.Logger;

/**
 * Re-enables dataAnalysisLayout in every outcome. A non-empty body is sent as message
 * UserCenterFragment.MSG_LOAD_BALANCE, and any failure as message
 * UserCenterFragment.MSG_LOAD_BALANCE_FAILED with no payload.
 */
class UserCenterRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final UserCenterFragment fragment;

    UserCenterRequestCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // Enabled and clickable are set together at every exit, so the layout never ends with one
        // restored and not the other.
        fragment.dataAnalysisLayout.setEnabled(true);
        fragment.dataAnalysisLayout.setClickable(true);
        String result = (String) responseInfo.result;
        Logger.error(UserCenterFragment.class, "  我的  result =  " + result);
        // A null or empty body sends nothing, so in that case the handler gets neither a success
        // nor a failure message.
        if (!TextUtils.isEmpty(result)) {
            Message message = fragment.handler.obtainMessage();
            message.what = UserCenterFragment.MSG_LOAD_BALANCE;
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dataAnalysisLayout.setEnabled(true);
        fragment.dataAnalysisLayout.setClickable(true);
        Logger.error(UserCenterFragment.class, "  我的  HttpException e =  " + s);
        // The error and the text s are only logged; the failure message carries neither.
        Message msg = fragment.handler.obtainMessage();
        msg.what = UserCenterFragment.MSG_LOAD_BALANCE_FAILED;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        // A cancelled request unlocks the layout but sends no message.
        super.onCancelled();
        fragment.dataAnalysisLayout.setEnabled(true);
        fragment.dataAnalysisLayout.setClickable(true);
    }

}
