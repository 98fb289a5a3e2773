// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
