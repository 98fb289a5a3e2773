// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls. No platform app is installed, so nothing is ever shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    /** The status code a share reports when it was not done (200 would mean shared). */
    private static final int NOT_SHARED = 40000;

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    /** Nothing is shared here, so the text is not kept. */
    public void setShareContent(String content) { }

    /** Reports at once that nothing was shared, on the first platform offered. */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onComplete(config.firstPlatform(), NOT_SHARED, new SocializeEntity());
    }

    /** Reports at once that nothing was shared, on the first platform offered. */
    public void showShareBoard(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onComplete(config.firstPlatform(), NOT_SHARED, new SocializeEntity());
    }

    /** No platform app or sign-in page can be had: authorization starts and is cancelled at once. */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.a(platform);
        listener.b(platform);
    }

    /** No authorized platform to ask: fetching ends without any info. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.a();
        listener.a(NOT_SHARED, null);
    }

    /** Nothing was authorized, so there is nothing left to remove. */
    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, new SocializeEntity());
    }
}
