/*
 * Updates the account settings screen when the nickname changes: for the update-nickname action,
 * the nickname extra is copied into the activity's user name text, and any other action is
 * ignored.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class AccountSetNicknameReceiver extends BroadcastReceiver {

    final AccountSetActivity activity;

    AccountSetNicknameReceiver(AccountSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_NICKNAME", action)) {
            String nickName = intent.getStringExtra("extra_update_nickname");
            // String concatenation means a missing extra is shown as the text null instead of
            // throwing.
            activity.userNameText.setText("" + nickName);
        }
    }
}
