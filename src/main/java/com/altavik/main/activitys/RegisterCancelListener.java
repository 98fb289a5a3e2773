/*
 * Lets the progress dialog's cancel action stop the registration request, reaching
 * RegisterActivity through the request listener.
 */
package com.altavik.main.activitys;

import com.altavik.main.activitys.listener.CancelListener;

/**
 * 注册 取消监听
 */
class RegisterCancelListener implements CancelListener {
	
	private final RegisterRequestListener listener;
	
	RegisterCancelListener(RegisterRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		// Cancels only while a registration is flagged as running and a task exists.
		if (listener.activity.isRegistering && listener.activity.registerTask != null) {
			listener.activity.registerTask.cancel();
		}
	}

}
