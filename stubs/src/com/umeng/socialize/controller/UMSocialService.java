// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls. No platform app is installed, so nothing is ever shared, and nothing is authorized unless a test says otherwise.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    /** The status code a share reports when it was not done (200 would mean shared). */
    private static final int NOT_SHARED = 40000;

    /** What a test made each platform answer: its authorization values, and its user info. */
    private static final Map<SHARE_MEDIA, Map<String, String>> authorizations = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> infos = new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);

    /**
     * For tests only: the platform answers as if its app were installed and the user agreed. Authorization
     * completes with the authorization values (openid, unionid, uid ...) and the user info is answered (200)
     * with the info. Null authorization (the default): the platform is not installed or its authorization
     * is cancelled, and it has no info.
     */
    public static void answerForTest(SHARE_MEDIA platform, Map<String, String> authorization, Map<String, Object> info) {
        if (authorization == null) {
            authorizations.remove(platform);
            infos.remove(platform);
        } else {
            authorizations.put(platform, new HashMap<String, String>(authorization));
            infos.put(platform, new HashMap<String, Object>(info));
        }
    }

    /** Whether a test made the platform answer (for WeChat: its app counts as installed). */
    public static boolean answers(SHARE_MEDIA platform) {
        return authorizations.containsKey(platform);
    }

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

    /**
     * No platform app or sign-in page can be had: authorization starts and is cancelled at once, unless a
     * test made the platform answer; then it completes with that test's values.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.a(platform);
        if (!answers(platform)) {
            listener.b(platform);
            return;
        }
        Bundle values = new Bundle();
        for (Map.Entry<String, String> value : authorizations.get(platform).entrySet()) {
            values.putString(value.getKey(), value.getValue());
        }
        listener.a(values, platform);
    }

    /** No authorized platform to ask: fetching ends without any info, unless a test gave the platform's info. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.a();
        if (answers(platform)) {
            listener.a(200, new HashMap<String, Object>(infos.get(platform)));
        } else {
            listener.a(NOT_SHARED, null);
        }
    }

    /** Nothing was authorized, so there is nothing left to remove. */
    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, new SocializeEntity());
    }
}
