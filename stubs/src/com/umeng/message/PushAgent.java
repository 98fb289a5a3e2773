// Stand-in for the Umeng push SDK (not served by any registry): only the members this app calls. There is no push service, so the device never registers.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;
    private static int notificationId;

    private Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * For tests: a push arrives. A "custom" message goes to the message handler as it is; any
     * other is shown as the notification the handler builds.
     */
    public static void deliver(UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            instance.messageHandler.dealWithCustomMessage(instance.context, msg);
        } else {
            NotificationManager manager = (NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, instance.messageHandler.getNotification(instance.context, msg));
        }
    }

    /** For tests: the user taps the notification of a push whose custom action the app handles. */
    public static void click(UMessage msg) {
        instance.clickHandler.dealWithCustomAction(instance.context, msg);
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
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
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
