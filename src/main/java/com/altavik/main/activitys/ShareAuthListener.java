/*
 * Reacts to third-party sign-in events for LoginOrRegActivity. The start, error, auth-complete and
 * cancel callbacks each pick a WeChat or QQ string by comparing the platform's toString with
 * SHARE_MEDIA.WEIXIN and SHARE_MEDIA.QQ, then show it with showToast2. When user data arrives, it
 * goes to loginWithThirdParty and the platform's authorization is then cleared through
 * thirdPartyHelper.
 */
package com.altavik.main.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import com.altavik.main.R;
import com.altavik.main.login.LoginStatusListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * ShareAuthListener
 */
 class ShareAuthListener implements LoginStatusListener {
    final LoginOrRegActivity activity;
    ShareAuthListener(LoginOrRegActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // 0 means no message: any platform other than WEIXIN or QQ leaves it at 0, and no toast is
        // shown.
        int action = 0;
        if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
            action = R.string.wechat_oauth_verify_start;
        }
        if (TextUtils.equals(SHARE_MEDIA.QQ.toString(), share_media.toString())) {
            action = R.string.qq_oauth_verify_start;
        }
        if(action != 0) {
            activity.showToast2(action);
        }
    }

    @Override
    public void onDataStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onDataComplete(Bundle bundle, SHARE_MEDIA share_media, int statusCode, Map<String, Object> stringObjectMap) {
        // clearAuth runs only after loginWithThirdParty returns. statusCode is not checked, so the
        // bundle and map go to login whatever code arrived.
        activity.loginWithThirdParty(bundle, share_media, stringObjectMap);
        activity.thirdPartyHelper.clearAuth(share_media);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        // Uses the same platform-to-string selection as onStart, with the error strings; other
        // platforms show nothing.
        int action = 0;
        if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
            action = R.string.wechat_oauth_verify_error;
        }
        if (TextUtils.equals(SHARE_MEDIA.QQ.toString(), share_media.toString())) {
            action = R.string.qq_oauth_verify_error;
        }
        if(action != 0) {
            activity.showToast2(action);
        }
    }

    @Override
    public void onAuthComplete(Bundle bundle, SHARE_MEDIA share_media) {
        int action = 0;
        if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
            action = R.string.wechat_oauth_verify_complete;
        }
        if (TextUtils.equals(SHARE_MEDIA.QQ.toString(), share_media.toString())) {
            action = R.string.qq_oauth_verify_complete;
        }
        if(action != 0) {
            activity.showToast2(action);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Uses the same selection with the cancel strings.
        int action = 0;
        if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
            action = R.string.wechat_oauth_verify_cancel;
        }
        if (TextUtils.equals(SHARE_MEDIA.QQ.toString(), share_media.toString())) {
            action = R.string.qq_oauth_verify_cancel;
        }
        if(action != 0) {
            activity.showToast2(action);
        }
    }
}
