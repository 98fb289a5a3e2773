/*
 * Receives Umeng's registration result and saves the id under "device_token". This replaces the
 * value MainApp stored at startup, which may have been empty if registration had not yet finished.
 */
package com.altavik.main;

import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.umeng.message.IUmengRegisterCallback;

class RegisterCallback implements IUmengRegisterCallback {

	final MainApp app;

	RegisterCallback(MainApp app) {
		this.app = app;
	}

	@Override
	public void onRegistered(String registrationID) {
		Logger.error(AppService.class, "  onRegistered  registrationId = " + registrationID);
		PrefsManager.getInstance(app).putString("device_token", registrationID);
	}
}
