package com.altavik.main.login;

import android.app.Activity;

import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.PrefsManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Third-party sign-in through Umeng social: authorizes with WeChat or QQ, then fetches the user's
 * platform info, reporting each step to the LoginStatusListener.
 */
public class LoginHelper implements AppConstants {

    Activity activity;
    private UMSocialService socialService;
    private UMWXHandler weixinHandler;
    LoginStatusListener shareListener;

    /**
     * closeToast turns off the SDK's own toasts, so only the listener's tips are shown.
     */
    public LoginHelper(Activity activity, boolean closeToast) {
        this.activity = activity;
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
        if (closeToast) {
            socialService.getConfig().closeToast();
        }
        weixinHandler = new UMWXHandler(activity, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
    }

    public void setShareListener(LoginStatusListener shareListener) {
        this.shareListener = shareListener;
    }

    public PrefsManager getAppUtil() {
        return PrefsManager.getInstance(activity);
    }

    public boolean isWeiXinInstalled() {
        return weixinHandler.isClientInstalled();
    }

    public void login(SHARE_MEDIA platform) {
        socialService.doOauthVerify(activity, platform, new LoginAuthListener(this));
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    public void clearAuth(SHARE_MEDIA platform) {
        socialService.deleteOauth(activity, platform, new ClearAuthListener(platform));
    }
}
