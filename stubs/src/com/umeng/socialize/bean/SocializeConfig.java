// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private static final SocializeConfig shared = new SocializeConfig();

    final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public static SocializeConfig getSocializeConfig() {
        return shared;
    }

    /** No platform app is installed, so no sign-in hands a result back: there is never a handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.addAll(Arrays.asList(media));
    }

    public void clearPlatforms() {
        platforms.clear();
    }

    public void closeToast() {
    }

    /** The first platform the share board offers, or null when none was set. */
    public SHARE_MEDIA firstPlatform() {
        return platforms.isEmpty() ? null : platforms.get(0);
    }
}
