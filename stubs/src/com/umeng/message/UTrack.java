// Stand-in for the Umeng push SDK (not served by any registry): only the members this app calls; nothing is tracked.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    private UTrack() {
    }

    public void trackMsgClick(UMessage msg) {
    }
}
