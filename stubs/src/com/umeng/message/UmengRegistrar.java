// Stand-in for the Umeng push SDK (not served by any registry): only the members this app calls.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** Empty: with no push service this device is never registered. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
