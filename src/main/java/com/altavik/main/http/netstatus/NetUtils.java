/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected and
 * whether it uses WiFi, mobile data or no network.
 */
package com.altavik.main.http.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current network state from ConnectivityManager, for NetStateReceiver.
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return NetType.NONE;
        }
        // Any active network that is not WiFi counts as MOBILE, and connection state is not
        // checked here, so a network still connecting reports its type.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
