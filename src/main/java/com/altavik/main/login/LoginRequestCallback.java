/*
 * Carries the xUtils events of one login request to the LoginRequester's listener, and drops each
 * event once the requester's cancelled flag is set. A successful body goes to the listener as raw
 * text first, and only then to handleLoginResponse for parsing and session saving.
 */
package com.altavik.main.login;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class LoginRequestCallback extends RequestCallBack<Object> {
    final LoginRequester requester;

    LoginRequestCallback(LoginRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onStart() {
        if (!requester.cancelled) {
            requester.listener.onRequestStart();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        String result = (String) responseInfo.result;
        Logger.error(LoginRequester.class, " 登录 result = " + result);
        if (!requester.cancelled) {
            // This order lets the listener see the raw answer before any success or failure
            // callback that handleLoginResponse raises.
            requester.listener.onLoginResponse(result);
            requester.handleLoginResponse(result);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The failure is logged even after a cancel; only the listener call is skipped.
        Logger.error(LoginRequester.class, " 登录 onFailure s = " + s);
        if (!requester.cancelled) {
            requester.listener.onRequestFailed(e, s);
        }
    }
}
