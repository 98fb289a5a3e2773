/*
 * Receives the background login reply. A non-empty body is passed to
 * AppService.handleLoginResponse, while failures are only logged, so the session stays as it was.
 */
package com.altavik.main.services;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class LoginCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final AppService appService;

    LoginCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> objectd) {
        // The cast assumes xUtils delivered the body as a String; any other type throws
        // ClassCastException.
        String result = (String) objectd.result;
        Logger.error(AppService.class, " 后台 登录  result = " + result);
        if (!TextUtils.isEmpty(result))
            appService.handleLoginResponse(result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(AppService.class, "  后台登录  onFailure s = " + s);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
