/*
 * Forwards each authorization step for a platform to the helper's LoginStatusListener. On success
 * it also starts fetching the user's platform info.
 */
package com.altavik.main.login;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Authorization steps of LoginHelper.login. A completed authorization goes on to fetch the user's
 * platform info.
 */
class LoginAuthListener implements SocializeListeners.UMAuthListener {
    final LoginHelper helper;

    LoginAuthListener(LoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(SHARE_MEDIA platform) {
        // Called when authorization starts.
        helper.shareListener.onStart(platform);
    }

    @Override
    public void a(Bundle values, SHARE_MEDIA platform) {
        helper.shareListener.onAuthComplete(values, platform);
        // The same values and platform go to LoginDataListener, so onDataComplete gets the
        // authorization values with the user info.
        helper.getSocialService().getPlatformInfo(helper.activity, platform,
                new LoginDataListener(helper, values, platform));
    }

    @Override
    public void a(SocializeException e, SHARE_MEDIA platform) {
        // Errors and cancels end the flow; no platform info is fetched.
        helper.shareListener.onError(e, platform);
    }

    @Override
    public void b(SHARE_MEDIA platform) {
        helper.shareListener.onCancel(platform);
    }
}
