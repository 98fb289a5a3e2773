package com.altavik.main.services;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;

class ApkDownloadCallback extends com.lidroid.xutils.http.a.d<File> {
    final AppService appService;

    ApkDownloadCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void a(long total, long current, boolean is) {
        super.a(total, current, is);
    }

    @Override
    public void a(com.lidroid.xutils.http.d<File> fileResult) {

    }

    @Override
    public void a(HttpException e, String s) {

    }
}
