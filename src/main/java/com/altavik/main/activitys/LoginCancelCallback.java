/*
 * Bridges a dialog cancel to the login screen: onCancel reaches LoginActivity through the
 * listener's activity field and calls cancelLogin.
 */
package com.altavik.main.activitys;

import com.altavik.main.activitys.listener.CancelListener;

/**
 * LoginCancelCallback
 */
class LoginCancelCallback implements CancelListener {
    final LoginActivityListener listener;

    LoginCancelCallback(LoginActivityListener loginActivityListener) {
        listener = loginActivityListener;
    }

    @Override
    public void onCancel() {
        listener.activity.cancelLogin();
    }
}
