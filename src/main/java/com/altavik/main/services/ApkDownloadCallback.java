/*
 * Download callback for the update APK. Start and progress calls pass straight to the xUtils base
 * class, while the success and failure handlers have empty bodies, so the downloaded file gets no
 * further handling here.
 */
package com.altavik.main.services;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;

class ApkDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File> {
    final AppService appService;

    ApkDownloadCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void a(long total, long current, boolean is) {
        super.a(total, current, is);
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> fileResult) {

    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
