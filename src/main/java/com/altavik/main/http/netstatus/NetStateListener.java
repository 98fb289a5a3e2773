/*
 * Callback base with empty handlers, so a subclass overrides only the network events it needs.
 */
package com.altavik.main.http.netstatus;

public class NetStateListener {

    public void onConnected(NetUtils.NetType type) {

    }

    public void onDisconnected() {

    }

}
