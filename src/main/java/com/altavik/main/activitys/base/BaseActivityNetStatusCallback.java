/*
 * Forwards network connect and disconnect events from a NetStateListener to the owning
 * BaseActivity, calling the superclass first, then onNetConnected with the net type or
 * onNetDisconnected.
 */
package com.altavik.main.activitys.base;

import com.altavik.main.http.netstatus.NetStateListener;
import com.altavik.main.http.netstatus.NetUtils;

class BaseActivityNetStatusCallback extends NetStateListener {
    final BaseActivity activity;

    BaseActivityNetStatusCallback(BaseActivity baseactivity) {
        super();
        this.activity = baseactivity;
    }

    @Override
    public void onConnected(NetUtils.NetType nettype) {
        super.onConnected(nettype);
        activity.onNetConnected(nettype);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        activity.onNetDisconnected();
    }
}
