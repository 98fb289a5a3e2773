/*
 * Subscriber action for BaseIMEActivity's connectivity stream. Each status is stored in the
 * activity's connectivityStatus field and logged before onConnectivityChanged runs, so
 * getConnectivityStatus already returns the new value during that call.
 */
package com.altavik.main.activitys.base;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.altavik.main.util.Logger;

import rx.functions.Action1;

class ConnectivityStatusAction implements Action1<ConnectivityStatus> {

    final BaseIMEActivity activity;

    ConnectivityStatusAction(BaseIMEActivity baseimeactivity) {
        this.activity = baseimeactivity;
    }

    @Override
    public void call(ConnectivityStatus status) {
        handleConnectivityStatus(status);
    }

    public void handleConnectivityStatus(ConnectivityStatus connectivityStatus) {
        activity.connectivityStatus = connectivityStatus;
        Logger.error(BaseIMEActivity.class, "connectivityStatus = " + connectivityStatus.toString());
        activity.onConnectivityChanged(connectivityStatus);
    }
}
