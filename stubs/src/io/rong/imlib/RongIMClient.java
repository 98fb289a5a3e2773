// Stand-in for the RongCloud IM 2.x SDK (not served by any registry): only the members this app calls.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /** The IM server cannot be reached. */
        RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(Object userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }
}
