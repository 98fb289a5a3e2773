// Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app calls; nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }
}
