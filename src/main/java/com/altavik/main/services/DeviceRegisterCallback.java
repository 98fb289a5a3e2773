/*
 * Push registration callback that logs the new registration id and saves it as the device token in
 * the service's preferences.
 */
package com.altavik.main.services;

import com.altavik.main.util.Logger;
import com.umeng.message.IUmengRegisterCallback;

class DeviceRegisterCallback implements IUmengRegisterCallback {
    final AppService appService;

    DeviceRegisterCallback(AppService appService) {
        this.appService = appService;
    }

    @Override
    public void onRegistered(String s) {
        Logger.error(AppService.class, "  onRegistered  registrationId = " + s);
        // Overwrites whatever token onCreate stored, including an empty one.
        appService.prefs.putString("device_token", s);
    }
}
