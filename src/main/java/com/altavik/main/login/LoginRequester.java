package com.altavik.main.login;

import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.PrefsManager;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONArray;

/**
 * Logs in with a phone number and password: checks the LoginInfo, posts it to
 * /mobeluserlogin/checklogin/v150 and, on success, stores the session in AppService and the
 * account in the preferences. Every step is reported to the LoginRequestListener.
 */
public class LoginRequester {

    private Activity activity;
    private PushAgent pushAgent;
    private LoginInfo loginInfo;
    LoginRequestListener listener;
    /**
     * Set by cancel. A response that arrives afterwards is dropped.
     */
    boolean cancelled = false;

    public LoginRequester(Activity activity, PushAgent pushAgent, LoginInfo loginInfo) {
        this.activity = activity;
        this.pushAgent = pushAgent;
        this.loginInfo = loginInfo;
    }

    public void setListener(LoginRequestListener listener) {
        this.listener = listener;
    }

    /**
     * An empty device token is only reported: the login is still sent.
     */
    public void doLogin() {
        if (loginInfo == null) {
            listener.onNoLoginInfo();
            return;
        }
        if (TextUtils.isEmpty(loginInfo.getUserName())) {
            listener.onEmptyUserName();
            return;
        }
        if (!FormatUtils.isPhoneNumber(loginInfo.getUserName())) {
            listener.onInvalidPhone();
            return;
        }
        if (TextUtils.isEmpty(loginInfo.getPassword())) {
            listener.onEmptyPassword();
            return;
        }
        if (TextUtils.isEmpty(loginInfo.getDeviceToken())) {
            listener.onEmptyDeviceToken();
        }
        RequestParams params = new RequestParams();
        params.d("userName", loginInfo.getUserName());
        params.d("passWord", loginInfo.getPassword());
        params.d("deviceToken", loginInfo.getDeviceToken());
        params.d("type", loginInfo.getLoginType());
        new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, ApiUrls.CHECK_LOGIN_URL, params,
                new LoginRequestCallback(this));
    }

    public void cancel() {
        cancelled = true;
        listener.onCancelled();
    }

    /**
     * "ok" with at least one user logs in; "ok" without a user is an empty result; anything else
     * is a failed login.
     */
    void handleLoginResponse(String result) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null && TextUtils.equals("ok", responseResult.getMessage())) {
            JSONArray array = ResponseParser.parseUserInfoArray(result);
            if (array != null && array.length() > 0) {
                List<UserBean> users = ResponseParser.parseUsers(array);
                if (users != null && users.size() > 0) {
                    UserBean user = users.get(0);
                    saveSession(user);
                    listener.onLoginSuccess(user);
                    listener.onLoginComplete(user);
                    return;
                }
            }
            listener.onEmptyResult();
        } else {
            listener.onLoginFailed(result);
        }
    }

    private void saveSession(UserBean user) {
        AppService.saveSession(activity, user, pushAgent, loginInfo.getDeviceToken());
        // FormatUtils.decryptText is the DES-hex encoder that encryptText reverses on the next start.
        PrefsManager prefs = PrefsManager.getInstance(activity);
        prefs.putString("userName", FormatUtils.decryptText(loginInfo.getUserName()));
        prefs.putString("userPassword", FormatUtils.decryptText(loginInfo.getPassword()));
    }

    public interface LoginRequestListener {
        void onNoLoginInfo();

        void onEmptyUserName();

        void onInvalidPhone();

        void onEmptyPassword();

        void onEmptyDeviceToken();

        void onRequestStart();

        /**
         * Not called: a login request sends no progress.
         */
        void onProgress(long total, long current, boolean isUploading);

        void onCancelled();

        void onRequestFailed(HttpException error, String message);

        /**
         * Any response, before it is read.
         */
        void onLoginResponse(String result);

        void onLoginFailed(String result);

        void onEmptyResult();

        /**
         * Not called: xUtils reports an HTTP error status through onFailure, so it arrives as
         * onRequestFailed.
         */
        void onHttpError(int respCode);

        /**
         * The session is already stored when this is called; onLoginComplete follows.
         */
        void onLoginSuccess(UserBean user);

        void onLoginComplete(UserBean user);
    }
}
