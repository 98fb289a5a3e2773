package com.altavik.main.login;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * What LoginHelper reports during a WeChat or QQ sign-in: the authorization steps, then the
 * fetching of the user's platform info.
 */
public interface LoginStatusListener {
    void onStart(SHARE_MEDIA platform);

    void onAuthComplete(Bundle values, SHARE_MEDIA platform);

    void onError(SocializeException e, SHARE_MEDIA platform);

    void onCancel(SHARE_MEDIA platform);

    void onDataStart(SHARE_MEDIA platform);

    /**
     * values are those of onAuthComplete (openid, unionid, uid ...), info the platform's user info.
     */
    void onDataComplete(Bundle values, SHARE_MEDIA platform, int statusCode, Map<String, Object> info);
}
