// Stand-in for the RongCloud IM 2.x SDK (not served by any registry): only the members this app calls.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
