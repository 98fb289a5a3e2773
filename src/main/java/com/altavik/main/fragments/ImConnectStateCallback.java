package com.altavik.main.fragments;

import io.rong.imlib.RongIMClient;

import com.altavik.main.rongcloud.RongCloudHelper;

/**
 * 融云连接状态的回调
 */
class ImConnectStateCallback implements RongCloudHelper.ConnectionListener {

    final UserCenterFragment fragment;

    ImConnectStateCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every disconnect-type callback disables customer management. onResult, onConnecting and
     * onFailure leave it unchanged.
     */
    @Override
    public void onNotConnected() {
        fragment.setCustomerManageEnabled(false);
    }

    @Override
    public void onResult(String err) {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onFailure(Exception e, String s) {
    }

    @Override
    public void onConnectCancelled() {
        fragment.setCustomerManageEnabled(false);
    }

    @Override
    public void onConnectClosed() {
        fragment.setCustomerManageEnabled(false);
    }

    @Override
    public void onConnectSuccess(String s) {
        // 成功连接
        fragment.setCustomerManageEnabled(true);
        // configureRongIM runs only after a successful connection, once customer management is
        // enabled.
        fragment.configureRongIM();
    }

    @Override
    public void onConnectError(RongIMClient.ErrorCode errorCode) {
        fragment.setCustomerManageEnabled(false);
    }
}
