/*
 * Hands the update-check reply to AppService.handleVersionResponse and only logs failures, so a
 * failed check leaves the stored version info unchanged.
 */
package com.altavik.main.services;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class VersionCheckCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
    final AppService appService;

    VersionCheckCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> objectd) {
        // No emptiness check here; handleVersionResponse ignores an empty result itself.
        String result = (String) objectd.result;
        Logger.error(AppService.class, "  app 检查更新 result = " + result);
        appService.handleVersionResponse(result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(AppService.class, "  onFailure s = " + s);
    }
}
