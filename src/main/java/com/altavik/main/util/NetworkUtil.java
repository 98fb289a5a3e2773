/*
 * Answers connectivity questions through one lazily created instance that holds the system
 * ConnectivityManager and TelephonyManager. The connectivity queries read the current network
 * state on each call. getNetworkTypeName combines the active network type, the default proxy host
 * and isMobileNetwork into one status key.
 */
package com.altavik.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.altavik.main.listener.AppConstants;

public class NetworkUtil implements AppConstants {

	private static NetworkUtil instance;
	private Context context;
	
	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;
	private NetworkInfo activeNetworkInfo;

	/**
	 * Only the first Context is kept; later arguments are ignored once the instance exists.
	 */
	public static NetworkUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkUtil.class) {
				instance = new NetworkUtil(context);
			}
		}

		return instance;
	}

	private NetworkUtil(Context context) {
		this.context = context;
		this.connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The active network is read here as well. isNetworkConnected, isActiveNetworkAvailable
		// and getNetworkTypeName query the current state on every call.
		this.activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * 当前移动网络是否为3G及以上类型
	 * 
	 * @return
	 */
	public boolean isMobileNetwork() {
		// Reads the radio's data network type even when Wi-Fi is the active network, so a true
		// result does not mean that cellular data is in use.
		int netType = telephonyManager.getNetworkType();

		boolean isMobile = false;
		// Ten types count as 3G or newer, from UMTS through LTE. Any other value, such as GPRS,
		// EDGE or an unknown type, falls to default and leaves the result false.
		switch (netType) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			isMobile = true;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			isMobile = true;
			break;

		default:
			break;
		}

		return isMobile;
	}

	/**
	 * 是否存在活动网络
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		// Only checks that an active network exists; unlike isActiveNetworkAvailable, it does not
		// ask whether that network is available.
		return connectivityManager.getActiveNetworkInfo() != null ? true : false;
	}

    /**
         * 当前网络是否可用
    */
    public boolean isActiveNetworkAvailable() {
    	final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    	return  networkInfo != null ? networkInfo.isAvailable() : false ;
    }

    /**
         * 获取网络连接类型名称
     * @return
       */
    public String getNetworkTypeName() {
           String netWorkName = null;
           final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
           // The result is a fixed key, not display text. The cases are checked in this order: no
           // active network, then a network that exists but is not connected, then its type name
           // compared without regard to case.
           if (networkInfo == null) {
                  netWorkName = "not_network";
            } else if (!networkInfo.isConnected()) {
                  netWorkName = "network_disconnect";
            } else {
                  final String typeName = networkInfo.getTypeName();
                  
            	  if (typeName.equalsIgnoreCase("WIFI")) {
                         netWorkName = "network_type_wifi";
                    } else if (typeName.equalsIgnoreCase("MOBILE")) {
                          // On a mobile network, any non-empty default proxy host marks the
                          // connection as WAP whatever its speed. Otherwise isMobileNetwork
                          // separates 3G-and-newer from 2G; for example, LTE with no proxy gives
                          // network_type_mobile_3g.
                          final String proxyHost = Proxy.getDefaultHost();
                           netWorkName = TextUtils.isEmpty(proxyHost) ? (isMobileNetwork() ? "network_type_mobile_3g" : "network_type_mobile_2g")
                           : "network_type_mobile_wap";
                    } else {
                           netWorkName = "network_type_unknown";
                    }
            }
           
            return netWorkName;
    }

    /**
         * WiFi是否可用
     * @return
       */
    public boolean isWifiAvailable() {
      final ConnectivityManager manager = this.connectivityManager;
      // Like the methods above, this queries the current state on every call. A null result,
      // meaning the device has no such network type, gives false.
      NetworkInfo networkinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      return networkinfo != null ? networkinfo.isAvailable() : false ;
    }
    
    /**
     * Same check as isWifiAvailable, applied to the mobile network type.
     */
    public boolean isMobileAvailable() {
	      final ConnectivityManager manager = this.connectivityManager;
	      NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	      return networkInfo != null ? networkInfo.isAvailable() : false ;
	}

}
