/*
 * UI-thread runnable that replaces any current loading dialog with a fresh one showing the
 * message. The cancelable flag governs only cancel-on-touch-outside, while setCancelable(true) is
 * applied regardless. A cancel reaches the activity's cancelListener through DialogCancelAdapter.
 */
package com.altavik.main.activitys.base;

import com.altavik.main.view.dialog.LoadingDialog;

class ShowDialogTask implements Runnable {
    final BaseIMEActivity activity;
    final String message;
    final boolean cancelable;

    ShowDialogTask(BaseIMEActivity baseimeactivity, String s, boolean flag) {
        this.activity = baseimeactivity;
        this.message = s;
        this.cancelable = flag;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        activity.loadingDialog = LoadingDialog.create(activity);
        activity.loadingDialog.setMessage(message);
        activity.loadingDialog.setCanceledOnTouchOutside(cancelable);
        activity.loadingDialog.setCancelable(true);
        activity.loadingDialog.setCancelCallback(new DialogCancelAdapter(this));
        activity.loadingDialog.show();
    }
}
