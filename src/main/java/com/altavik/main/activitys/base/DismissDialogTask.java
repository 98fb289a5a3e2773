/*
 * UI-thread runnable that dismisses the activity's current loading dialog if there is one, leaving
 * the field set so UpdateDialogMessageTask can still reach it.
 */
package com.altavik.main.activitys.base;

class DismissDialogTask implements Runnable {
    final BaseIMEActivity activity;

    DismissDialogTask(BaseIMEActivity baseimeactivity) {
        this.activity = baseimeactivity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
    }
}
