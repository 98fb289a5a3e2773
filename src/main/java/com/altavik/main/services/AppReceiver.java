package com.altavik.main.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.Logger;

/**
 * AppService's local receiver. A relogin request (sent when the server reports a stale token and
 * the user confirms the dialog) opens the login screen; an app-version update request checks the
 * server for a newer version.
 */
class AppReceiver extends BroadcastReceiver {
    final AppService appService;

    AppReceiver(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error(AppService.class, " onReceive action = " + intent.getAction());
        if (TextUtils.equals(AppConstants.RELOGIN_ACTION, intent.getAction())) {
            appService.startLoginActivity();
        } else if (TextUtils.equals(AppConstants.UPDATE_APP_VERSION_ACTION, intent.getAction())) {
            appService.checkAppVersion();
        }
    }
}
