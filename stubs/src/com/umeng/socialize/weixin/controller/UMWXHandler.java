// Stand-in for the Umeng social SDK's WeChat handler (not served by any registry): WeChat is not installed here unless a test makes it answer.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public boolean isClientInstalled() {
        return UMSocialService.answers(SHARE_MEDIA.WEIXIN);
    }
}
