/*
 * Finishes LoginActivity on a broadcast whose action is com.altavik.main.ACTION_KEY_FINISHED_SELF.
 * Intents with any other action, including a null action, are ignored.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class LoginFinishReceiver extends BroadcastReceiver {

    final LoginActivity loginActivity;

    LoginFinishReceiver(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals("com.altavik.main.ACTION_KEY_FINISHED_SELF", intent.getAction())) {
            loginActivity.finish();
        }
    }
}
