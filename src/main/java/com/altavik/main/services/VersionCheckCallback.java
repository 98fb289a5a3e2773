package com.altavik.main.services;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class VersionCheckCallback extends com.lidroid.xutils.http.a.d<Object> {
    final AppService appService;

    VersionCheckCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void a(com.lidroid.xutils.http.d<Object> objectd) {
        String result = (String) objectd.a;
        Logger.error(AppService.class, "  app 检查更新 result = " + result);
        appService.handleVersionResponse(result);
    }

    @Override
    public void a(HttpException e, String s) {
        Logger.error(AppService.class, "  onFailure s = " + s);
    }
}
