// Stand-in for the RongCloud IM 2.x SDK (not served by any registry): only the members this app calls.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        APP_PUBLIC_SERVICE
    }
}
