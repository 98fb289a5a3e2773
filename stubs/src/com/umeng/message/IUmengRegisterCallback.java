// Stand-in for the Umeng push SDK (not served by any registry): only the members this app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
