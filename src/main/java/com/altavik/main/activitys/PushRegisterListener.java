/*
 * Logs the registration id passed to onRegistered and stores it in LoginOrRegActivity's
 * deviceToken field, replacing any earlier value.
 */
package com.altavik.main.activitys;

import com.altavik.main.util.Logger;
import com.umeng.message.IUmengRegisterCallback;

/**
 * PushRegisterListener
 */
class PushRegisterListener implements IUmengRegisterCallback {
    final LoginOrRegActivity activity;
    PushRegisterListener(LoginOrRegActivity loginOrRegActivity) {
        activity = loginOrRegActivity;
    }

    @Override
    public void onRegistered(String s) {
        Logger.error(LoginActivity.class, "  onRegistered  registrationId = " + s);
        activity.deviceToken = s;
    }
}
