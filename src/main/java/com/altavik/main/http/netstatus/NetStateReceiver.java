/*
 * Tracks network connectivity in static state and passes changes to registered listeners. register
 * attaches one shared receiver instance to the LocalBroadcastManager for both the app action and
 * the system action. onReceive then queries NetUtils, updates the static connected flag and
 * netType, and calls each listener. sendConnectivityBroadcast posts the app action locally, which
 * triggers the same refresh on demand. isConnected and getNetType read the cached values, so they
 * reflect only the last broadcast handled.
 */
package com.altavik.main.http.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.altavik.main.util.Logger;

import java.util.ArrayList;

public class NetStateReceiver extends BroadcastReceiver implements NetStateConstants {

	/**
	 * Created lazily by getReceiver; onReceive replaces it with whichever instance handled the
	 * last broadcast, and unregister removes that one.
	 */
	private static BroadcastReceiver receiver = null;
	private static boolean connected = false;
	/**
	 * Refreshed only on a connected broadcast, so after a disconnect it keeps the previous type.
	 */
	private static NetUtils.NetType netType;
	private static ArrayList<NetStateListener> listeners = new ArrayList<>();

	private static BroadcastReceiver getReceiver() {
		if (receiver == null) {
			receiver = new NetStateReceiver();
		}
		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		receiver = this;
		String action = intent.getAction();
		// Case-insensitive match against either action; any other action leaves the state and the
		// listeners untouched.
		if (action.equalsIgnoreCase(systemConnectivityAction) || action.equalsIgnoreCase(appConnectivityAction)) {
			if (!NetUtils.isConnected(context)) {
				connected = false;
				Logger.debug(NetStateReceiver.class, " >>>  ----- network disconnect ... --------   <<<<");
			} else {
				connected = true;
				netType = NetUtils.getNetType(context);
				Logger.debug(NetStateReceiver.class, " >>>  ----- network connect ... --------   <<<<");
			}
            // Runs for both outcomes, so listeners hear disconnects as well as connects.
            notifyListeners();
		}
	}

	public static void register(final Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(appConnectivityAction);
		filter.addAction(systemConnectivityAction);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		manager.registerReceiver(NetStateReceiver.getReceiver(), filter);
	}

	/**
	 * Posts the app action through the local manager, so the registered receiver re-checks the
	 * network and notifies listeners.
	 */
	public static void sendConnectivityBroadcast(final Context context) {
		Intent intent = new Intent();
		intent.setAction(appConnectivityAction);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		manager.sendBroadcast(intent);
	}

	public static void unregister(final Context context) {
        // If no receiver was ever created, nothing is unregistered; exceptions from the manager
        // are only logged.
        if (receiver != null) {
            try {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                manager.unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.debug(NetStateReceiver.class, e.getMessage());
            }
        }
	}

	public static boolean isConnected() {
		return connected;
	}

	public static NetUtils.NetType getNetType() {
		return netType;
	}

	private void notifyListeners() {
        if (!listeners.isEmpty()) {
            // Size is read once before the loop, so a listener added during a callback is not
            // notified this round; null entries are skipped.
            int size = listeners.size();
            for (int i = 0; i < size; i ++) {
                NetStateListener listener = listeners.get(i);
                if (listener != null) {
                    if (isConnected()) {
                        listener.onConnected(netType);
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        }

	}

    public static void addListener(NetStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // No duplicate check: a listener added twice is notified twice per broadcast.
        listeners.add(listener);
    }

    public static void removeListener(NetStateListener listener) {
        // List.remove takes only the first occurrence, so a listener added twice stays registered
        // once.
        if (listeners != null && listeners.contains(listener))
            listeners.remove(listener);
    }

}
