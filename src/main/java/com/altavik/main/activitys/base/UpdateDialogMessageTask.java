/*
 * UI-thread runnable that changes the text of the activity's existing loading dialog; with no
 * dialog it does nothing and never creates one.
 */
package com.altavik.main.activitys.base;

class UpdateDialogMessageTask implements Runnable {
    final BaseIMEActivity activity;
    final String message;

    UpdateDialogMessageTask(BaseIMEActivity baseimeactivity, String s) {
        this.activity = baseimeactivity;
        this.message = s;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null)
            activity.loadingDialog.setMessage(message);
    }
}
