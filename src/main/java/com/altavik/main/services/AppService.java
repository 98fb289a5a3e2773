/*
 * Background service that sets up push messaging, holds the login session in public static fields
 * and checks for app updates. onCreate enables the push agent and obtains a device token,
 * registering with a callback if none is available yet. It stores the token in preferences and
 * registers a local receiver for the update-version and relogin actions, which are handed to
 * AppReceiver. Login and version requests are POSTed with xUtils, and LoginCallback and
 * VersionCheckCallback feed the replies back into handleLoginResponse and handleVersionResponse.
 * saveSession fills the static session fields.
 */
package com.altavik.main.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.altavik.main.MainApp;
import com.altavik.main.activitys.DialogActivity;
import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.bean.AppVersionInfo;
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.global.AddAliasTask;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.AppUtils;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.DesCipher;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppService extends Service implements AppConstants, StorageKeys {

    /**
     * Cleared by saveSession once a session is stored.
     */
    public static boolean loginPending;
    /**
     * Static, so it survives service restarts within the same process.
     */
    public static boolean deviceTokenReported = false;
    /**
     * Set by handleVersionResponse; downloadAppUpdate reads it and needs it set first.
     */
    public static AppVersionInfo latestVersionInfo = null;
    public static String token = null;
    public static boolean loggedIn = false;
    public static UserBean currentUser = null;
    public static ShopInfo shopInfo = null;

    public static List<DepositAccountInfo> depositAccounts = null;

    private String deviceToken = "";
    PrefsManager prefs;
    private PushAgent pushAgent;
    /**
     * Both helpers keep a reference back to this service so they can reach prefs and its methods.
     */
    private IUmengRegisterCallback registerCallback = new DeviceRegisterCallback(this);
    private BroadcastReceiver appReceiver = new AppReceiver(this);
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error(AppService.class, " >>>  onCreate() ");
        prefs = PrefsManager.getInstance(this);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        pushAgent.onAppStart();
        pushAgent.setPushCheck(false);

        deviceToken = MainApp.deviceToken;
        deviceToken = UmengRegistrar.getRegistrationId(this);
        Logger.error(AppService.class, " device_token 01 >>>> = " + deviceToken);
        // An empty id means registration has not finished. Enabling with the callback lets
        // DeviceRegisterCallback save the id when it arrives, and the second read here may still
        // be empty.
        if (TextUtils.isEmpty(deviceToken)) {
            pushAgent.enable(registerCallback);
            deviceToken = UmengRegistrar.getRegistrationId(this);
        }
        // Saved even when empty; DeviceRegisterCallback and onStartCommand later write the same
        // key.
        prefs.putString("device_token", deviceToken);

        registerReceivers();
    }

    /**
     * Does nothing unless both the saved user name and the saved password are non-empty.
     */
    private void autoLogin() {
        String userName = prefs.getString("userName");
        String userPassword = prefs.getString("userPassword");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
            // The stored password is hex-encoded DES ciphertext; if decryption fails, an empty
            // string is sent as the password.
            String passWord = decryptPassword(userPassword);
            com.lidroid.xutils.http.RequestParams builder = new com.lidroid.xutils.http.RequestParams();
            builder.d("userName", userName);
            builder.d("passWord", passWord);
            builder.d("deviceToken", deviceToken);
            builder.d("type", "2");
            // xUtils client with a 5000 ms connection timeout; the reply goes to LoginCallback.
            com.lidroid.xutils.HttpUtils client = new com.lidroid.xutils.HttpUtils(5000);
            client.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/mobeluserlogin/checklogin/v150", builder,
                    new LoginCallback(this));
        }

    }

    /**
     * Only a top-level message of exactly "ok" plus a non-empty user array leads to saveSession,
     * with the first user. For example {"message":"fail"} changes nothing, and malformed JSON is
     * printed and ignored, leaving the session as it was.
     */
    void handleLoginResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String loginMessage = jsonObject.optString("message");
            if (TextUtils.equals("ok", loginMessage)) {
                JSONArray array = ResponseParser.parseUserInfoArray(result);
                if (array != null && array.length() > 0) {
                    List<UserBean> users = ResponseParser.parseUsers(array);
                    if (users != null && users.size() > 0) {
                        saveSession(AppService.this, users.get(0), pushAgent, deviceToken);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a logged-in user as the session: token, user, shop, push alias and the saved token.
     */
    public static void saveSession(Context context, UserBean userInfo, PushAgent pushAgent, String deviceToken) {
        loginPending = false;
        // The alias task is started first, with the user id and device token passed in directly.
        new AddAliasTask(userInfo.getUserId(), pushAgent, deviceToken).execute();
        token = userInfo.getToken();
        currentUser = userInfo;
        shopInfo = userInfo.getShopInfo();
        loggedIn = true;
        // Removes the cached default deposit-cash account entry on every new session.
        CacheFiles.getDiskCache(context).remove("default_depositcash_account");
        Logger.error(AppService.class, "token received");
        AppUtils.saveAccessToken(context, token);
    }

    /**
     * Returns an empty string when DesCipher throws, so callers cannot tell a failure from an
     * empty password.
     */
    private String decryptPassword(String userPassword) {
        String s = "";
        try {
            s = new DesCipher().decryptFromHex(userPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error(AppService.class, " >>>  onStartCommand() ");
        // Because the flag is static, the token is re-read and saved only on the first start
        // command in the process, not on every start.
        if (!deviceTokenReported) {
            deviceToken = UmengRegistrar.getRegistrationId(this);
            Logger.error(AppService.class, "device_token 02 >>>> = " + deviceToken);
            Logger.error(AppService.class, " MainApp device_token >>>> = " + MainApp.deviceToken);
            prefs.putString("device_token", deviceToken);
            deviceTokenReported = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called from onCreate and undone in onDestroy; the receiver hears only these two actions, and
     * only when they are sent through LocalBroadcastManager.
     */
    private void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.altavik.main.ACTION_KEY_UPDATE_APP_VERSION");
        filter.addAction("com.altavik.main.ACTION_KEY_RELOGIN");
        localBroadcastManager.registerReceiver(appReceiver, filter);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a service context has no activity task to start
     * into.
     */
    final void startLoginActivity() {
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    /**
     * Sends the current version name; the reply reaches handleVersionResponse through
     * VersionCheckCallback.
     */
    void checkAppVersion() {
        com.lidroid.xutils.HttpUtils client = new com.lidroid.xutils.HttpUtils(5000);
        com.lidroid.xutils.http.RequestParams builder = new com.lidroid.xutils.http.RequestParams();
        builder.d("version", AppUtils.getVersionName(this));
        builder.d("type", "2");
        client.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/sys/app/version_update",
                builder, new VersionCheckCallback(this));

    }

    /**
     * Takes the first entry of the data array as the latest version only when the message is "ok".
     * An empty body, any other message or an empty array leaves latestVersionInfo unchanged and
     * shows no dialog.
     */
    final void handleVersionResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            ResponseResult responseResult = ResponseParser.parseResponseResult(result);
            if (responseResult != null && TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray array = ResponseParser.parseDataArray(result);
                if (array != null && array.length() > 0) {
                    List<AppVersionInfo> infos = ResponseParser.parseAppVersions(array);
                    if (infos != null && infos.size() > 0) {
                        latestVersionInfo = infos.get(0);
                        showForceUpdateDialog(latestVersionInfo);
                    }
                }
            }
        }

    }

    /**
     * Opens DialogActivity only when the flag is exactly "0"; a null info, an empty flag or any
     * other value shows nothing. Putting the object in the intent requires AppVersionInfo to be
     * Serializable or Parcelable.
     */
    private void showForceUpdateDialog(AppVersionInfo latestVersionInfo) {
        if (latestVersionInfo != null && !TextUtils.isEmpty(latestVersionInfo.getFlag())) {
            if (TextUtils.equals("0", latestVersionInfo.getFlag())) {
                Intent intent = new Intent(this, DialogActivity.class);
                intent.putExtra("AppVersionInfo", latestVersionInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Skips when the update address is empty or is the literal text "null". The target path joins
     * the cache dir and the file name with no separator added: new version "2.1" gives getCacheDir
     * + "tuituigou_v2.1.apk".
     */
    private void downloadAppUpdate() {
        if (!TextUtils.isEmpty(latestVersionInfo.getUpdateAddr()) &&
                !TextUtils.equals(latestVersionInfo.getUpdateAddr(), "null")) {
            com.lidroid.xutils.HttpUtils client = new com.lidroid.xutils.HttpUtils(15000);
            client.a(latestVersionInfo.getUpdateAddr(),
                    CacheFiles.getCacheDir(this) + "tuituigou_v" + latestVersionInfo.getNewVersion() + ".apk",
                    true,
                    new ApkDownloadCallback(this));
        }
    }

    /**
     * Compares each running service's class name against this class; a null or empty list returns
     * false.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, with no cap.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        if (!(list != null && list.size() != 0)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).service.getClassName().equals(AppService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because localBroadcastManager is set only once registerReceivers has run.
        if (localBroadcastManager != null && appReceiver != null) {
            localBroadcastManager.unregisterReceiver(appReceiver);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.error(AppService.class, " >>>  onLowMemory() ");
    }
}
