/*
 * Startup screen that logs in automatically with the saved username and password, then runs
 * StartupNavigator five seconds after creation. The login result goes to UserLoginListener. The
 * flag fields, loginTask and openSplashActivity are package-visible and can be reached from those
 * helper classes. All pending delayed tasks are removed in onDestroy, so none runs after the
 * screen is gone.
 */
package com.altavik.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.login.LoginInfo;
import com.altavik.main.login.LoginRequester;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PhotoPicker;
import com.altavik.main.util.PrefsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class WelcomeActivity extends BaseIMEActivity implements AppConstants {

    PrefsManager prefs;

    LoginRequester loginTask;

    String deviceToken = "";

    boolean loginStarted = false;

    boolean timeoutReached = false;

    boolean initialized = false;

    private PushAgent pushAgent;

    private final Handler startupHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_pager_layout);
        setShowNetworkError(false);

        prefs = PrefsManager.getInstance(this);

        pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();
        pushAgent.setPushCheck(false);

        deviceToken = MainApp.deviceToken;

        // The registration id read here is what goes into the login request. It may be empty
        // before Umeng registration completes.
        deviceToken = UmengRegistrar.getRegistrationId(this);
        MobclickAgent.updateOnlineConfig(this);
        Logger.error(WelcomeActivity.class, " device_token 01 >>>> = " + deviceToken);

		Logger.error(WelcomeActivity.class, "  umeng test device =  " + PhotoPicker.getDeviceInfo(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        startLogin();
        // Posted right after login starts. StartupNavigator runs after 5000 ms whether or not
        // login has finished.
        startupHandler.postDelayed(new StartupNavigator(this), 5 * 1000);
    }

    private void startLogin() {

        // Saved credentials are encrypted with FormatUtils.encryptText before sending. Empty
        // values are sent exactly as read.
        String username = prefs.getString("userName");

        if (!TextUtils.isEmpty(username)) {
            username = FormatUtils.encryptText(username);
        }

        String password;
        password = prefs.getString("userPassword");
        if (!TextUtils.isEmpty(password)) {
            password = FormatUtils.encryptText(password);
        }

        final LoginInfo info = new LoginInfo();
        info.setDeviceToken(deviceToken);
        info.setLoginType("2");
        info.setUserName(username);
        info.setPassword(password);

        loginTask = new LoginRequester(this, pushAgent, info);

        loginTask.setListener(loginCallback);
        // The listener is set before doLogin so that the result reaches UserLoginListener.
        loginTask.doLogin();
    }

    /**
     * This field initialiser runs at construction, before onCreate, so the listener exists when
     * startLogin passes it to setListener.
     */
    private LoginRequester.LoginRequestListener loginCallback = new UserLoginListener(this);

    final void openSplashActivity() {
        openActivityAndFinish(SplashActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, which cancels the pending
        // StartupNavigator.
        startupHandler.removeCallbacksAndMessages(null);
        MainApp.getInstance().removeActivity(this);
    }
}
