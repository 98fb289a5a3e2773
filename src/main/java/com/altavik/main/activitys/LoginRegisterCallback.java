/*
 * Receives the messaging SDK's registration callback for LoginActivity and only logs the
 * registration id; nothing is stored or passed on.
 */
package com.altavik.main.activitys;

import com.altavik.main.util.Logger;
import com.umeng.message.IUmengRegisterCallback;

class LoginRegisterCallback implements IUmengRegisterCallback {

    final LoginActivity loginActivity;

    LoginRegisterCallback(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        Logger.error(LoginActivity.class, "  onRegistered  registrationId = " + registrationId);
    }
}
