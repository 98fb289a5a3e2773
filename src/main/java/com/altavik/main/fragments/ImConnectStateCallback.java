/*
 * Maps RongCloudHelper connection events onto the user-center fragment's customer-management
 * switch. Success is the one event that turns it on, and it is also the only path to
 * configureRongIM.
 */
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
     * Every disconnect-type callback disables customer management. onTokenResponse, onConnectStart
     * and onTokenRequestError leave it unchanged.
     */
    @Override
    public void onNoToken() {
        fragment.setCustomerManageEnabled(false);
    }

    @Override
    public void onTokenResponse(String err) {
    }

    @Override
    public void onConnectStart() {
    }

    @Override
    public void onTokenRequestError(Exception e, String s) {
    }

    @Override
    public void onTokenRequestStart() {
        // Starting a token request switches the feature off until onConnectSuccess arrives, so
        // every reconnect passes through a disabled state.
        fragment.setCustomerManageEnabled(false);
    }

    @Override
    public void onTokenIncorrect() {
        fragment.setCustomerManageEnabled(false);
    }

    @Override
    public void onConnectSuccess(String s) {
        // 成功连接
        fragment.setCustomerManageEnabled(true);
        // configureRongIM runs after enabling and only on success, so a failed or pending
        // connection never reaches it.
        fragment.configureRongIM();
    }

    @Override
    public void onConnectError(RongIMClient.ErrorCode errorCode) {
        fragment.setCustomerManageEnabled(false);
    }
}
