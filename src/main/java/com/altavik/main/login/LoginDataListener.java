package com.altavik.main.login;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * Fetching of the user's platform info after an authorization; hands the authorization values on
 * with the info.
 */
class LoginDataListener implements SocializeListeners.UMDataListener {
    final LoginHelper helper;
    private final Bundle values;
    private final SHARE_MEDIA platform;

    LoginDataListener(LoginHelper helper, Bundle values, SHARE_MEDIA platform) {
        this.helper = helper;
        this.values = values;
        this.platform = platform;
    }

    @Override
    public void a() {
        helper.shareListener.onDataStart(platform);
    }

    @Override
    public void a(int status, Map<String, Object> info) {
        helper.shareListener.onDataComplete(values, platform, status, info);
    }
}
