/*
 * Lets subclasses hear network connectivity changes. onCreate wraps this activity in a
 * BaseActivityNetStatusCallback and registers it with NetStateReceiver, and onDestroy unregisters
 * that same object. The two abstract methods are left for each subclass to implement.
 */
package com.altavik.main.activitys.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.altavik.main.http.netstatus.NetStateListener;
import com.altavik.main.http.netstatus.NetStateReceiver;
import com.altavik.main.http.netstatus.NetUtils;

/**
 * Base activity that hears NetStateReceiver's network changes from onCreate to onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Kept so onDestroy removes exactly the instance onCreate added; a subclass overriding either
     * method must call super or the listener is never added or stays registered.
     */
    private NetStateListener netStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netStateListener = new BaseActivityNetStatusCallback(this);
        NetStateReceiver.addListener(netStateListener);
    }

    @Override
    protected void onDestroy() {
        NetStateReceiver.removeListener(netStateListener);
        super.onDestroy();
    }

    protected abstract void onNetConnected(NetUtils.NetType type);

    protected abstract void onNetDisconnected();
}
