/*
 * Bridges a LoadingDialog cancel to whatever CancelListener the activity holds at the moment of
 * cancelling, read through the task; if none is set, the cancel does nothing more.
 */
package com.altavik.main.activitys.base;

import com.altavik.main.view.dialog.LoadingDialog;

class DialogCancelAdapter implements LoadingDialog.DialogCancelListener {
    final ShowDialogTask task;

    DialogCancelAdapter(ShowDialogTask showdialogtask) {
        this.task = showdialogtask;
    }

    @Override
    public void onDialogCancel() {
        if (task.activity.cancelListener != null)
            task.activity.cancelListener.onCancel();
    }
}
