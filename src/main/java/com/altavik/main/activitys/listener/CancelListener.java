/*
 * Callback run when the user cancels a loading dialog shown by BaseIMEActivity.
 */
package com.altavik.main.activitys.listener;

public interface CancelListener {

    public abstract void onCancel();
}
