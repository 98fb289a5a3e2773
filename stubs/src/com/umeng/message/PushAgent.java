// Stand-in for the Umeng push SDK (not served by any registry): only the members this app calls. There is no push service, so the device never registers.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    private PushAgent() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setPushCheck(boolean check) {
    }

    public void enable() {
    }

    /** No push service answers, so the callback is never told of a registration. */
    public void enable(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }

    /** Empty: this device has no registration id. */
    public String getRegistrationId() {
        return "";
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /** No push service to keep the alias: always false. */
    public boolean addAlias(String alias, String type) {
        return false;
    }

    /** No push service to keep the alias: always false. */
    public boolean removeAlias(String alias, String type) {
        return false;
    }
}
