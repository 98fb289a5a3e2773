/*
 * Reports the end of a sign-out from a platform by logging the platform and the status code.
 */
package com.altavik.main.login;

import com.altavik.main.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Only logs the end of LoginHelper.clearAuth.
 */
class ClearAuthListener implements SocializeListeners.SocializeClientListener {
    /**
     * Kept only for the log line.
     */
    private final SHARE_MEDIA platform;

    ClearAuthListener(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // Logged under the LoginHelper tag, since this listener works for it.
        Logger.error(LoginHelper.class, " deleteOauth " + platform + " status = " + status);
    }
}
