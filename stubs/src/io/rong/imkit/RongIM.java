// Stand-in for the RongCloud IM 2.x SDK (not served by any registry): only the members this app calls. There is no IM server, so every connection fails.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static RongIM instance;

    /** getInstance() answers null until init has run. */
    public static void init(Context context) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** No IM server to reach: the callback is told so at once. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
    }

    public void disconnect() {
    }

    /** No IM server, so no conversation opens. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
