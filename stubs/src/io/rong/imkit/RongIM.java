// Stand-in for the RongCloud IM 2.x SDK (not served by any registry): only the members this app calls. There is no IM server: a token from the app's server connects, and a conversation opens the app's conversation screen.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /** Any token the app's server issued connects at once; the user is known here only by that token, which stands for the id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onSuccess(token);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
    }

    public void disconnect() {
    }

    /**
     * Opens the conversation screen that the app's manifest declares for
     * rong://{package}/conversation/{type}, with targetId and title as query parameters.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
