// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
