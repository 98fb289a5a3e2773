package com.altavik.main.services;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class LoginCallback extends com.lidroid.xutils.http.a.d<Object> {
    final AppService appService;

    LoginCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void a(com.lidroid.xutils.http.d<Object> objectd) {
        String result = (String) objectd.a;
        Logger.error(AppService.class, " 后台 登录  result = " + result);
        if (!TextUtils.isEmpty(result))
            appService.handleLoginResponse(result);
    }

    @Override
    public void a(HttpException e, String s) {
        Logger.error(AppService.class, "  后台登录  onFailure s = " + s);
    }

    @Override
    public void e() {
        super.e();
    }
}
