/*
 * UI-thread runnable that shows one toast with the message, using Toast.LENGTH_LONG when
 * longDuration is true and LENGTH_SHORT otherwise; BaseIMEActivity's showToast overloads create
 * it.
 */
package com.altavik.main.activitys.base;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final BaseIMEActivity activity;
    final boolean longDuration;
    final String message;

    ShowToastTask(BaseIMEActivity baseimeactivity, boolean flag, String s) {
        this.activity = baseimeactivity;
        this.longDuration = flag;
        this.message = s;
    }

    @Override
    public void run() {
        int i;
        if (longDuration)
            i = Toast.LENGTH_LONG;
        else
            i = Toast.LENGTH_SHORT;
        Toast.makeText(activity, message, i).show();
    }
}
