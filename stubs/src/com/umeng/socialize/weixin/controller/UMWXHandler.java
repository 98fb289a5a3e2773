// Stand-in for the Umeng social SDK's WeChat handler (not served by any registry): WeChat is not installed here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public boolean isClientInstalled() {
        return false;
    }
}
