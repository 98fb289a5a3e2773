/*
 * Action names the network-state receiver filters on: an app-specific one and the system
 * connectivity one.
 */
package com.altavik.main.http.netstatus;

public interface NetStateConstants {

    String packageName = "com.altavik.main";
	String appConnectivityAction = packageName + ".net.conn.CONNECTIVITY_CHANGE";
	String systemConnectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

}
