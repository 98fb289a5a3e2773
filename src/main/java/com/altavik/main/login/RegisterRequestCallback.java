/*
 * Passes the xUtils events of one registration request to its RegisterRequester: the start, the
 * response body read as a string, and the failure message, logging the last two first.
 */
package com.altavik.main.login;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class RegisterRequestCallback extends RequestCallBack<Object> {
    final RegisterRequester requester;

    RegisterRequestCallback(RegisterRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onStart() {
        // There is no cancelled check here because the requester's own methods test the flag.
        requester.onRequestStart();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        String result = (String) responseInfo.result;
        Logger.error(RegisterRequester.class, " 注册 result = " + result);
        requester.handleRegisterResponse(result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(RegisterRequester.class, " 注册 onFailure s = " + s);
        requester.onRequestFailed(s);
    }
}
