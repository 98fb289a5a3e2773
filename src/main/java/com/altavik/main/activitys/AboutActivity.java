/*
 * Shows a settings-style screen where each row gets a click handler, and asks the server for the
 * help list when the screen is created. The returned entries are kept in userHelpers, so the help
 * row can open a web page for the entry with content type "1" and the about-us row for the entry
 * with type "2". It also shows the app version and the bound phone number, and opens the market
 * page. On logout it resets the static session state in AppService, disconnects the IM client and
 * removes the push alias on a background task. It then wipes stored credentials and web caches and
 * returns to the login screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.UserBean;
import com.altavik.main.bean.UserHelperBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.AppUtils;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.CacheManager;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.util.TipsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.about_app_main_layout)
public class AboutActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants, StorageKeys {
    
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.rl_used_helpe)
    private RelativeLayout usedHelperLayout;
    @ViewInject(R.id.rl_about_us)
    private RelativeLayout aboutUsLayout;
    @ViewInject(R.id.rl_give_a_grade)
    private RelativeLayout giveGradeLayout;
    @ViewInject(R.id.rl_feedback)
    private RelativeLayout feedbackLayout;
    @ViewInject(R.id.rl_invite_friend_qrcode)
    private RelativeLayout inviteFriendLayout;
    @ViewInject(R.id.btn_exit_login)
    private Button exitLoginButton;
    @ViewInject(R.id.tv_app_version)
    private TextView appVersionText;
    /**
     * Set in onCreate and read later by RemoveAliasTask on its background thread, so logout
     * depends on onCreate having already run.
     */
    private PushAgent pushAgent;
    private UserBean userBean;
    /**
     * Disk cache obtained in onCreate; logout removes the entry stored under weixin_user_info from
     * it.
     */
    private CacheManager prefs;
    @ViewInject(R.id.rl_account_set)
    private RelativeLayout accountSetLayout;
    @ViewInject(R.id.tv_account_phone_number)
    private TextView phoneNumberText;
    
    /**
     * Starts empty and is replaced when a help response parses. It can become null if parsing
     * yields null, which findHelperByType tolerates.
     */
    private List<UserHelperBean> userHelpers = new ArrayList<UserHelperBean>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Adding this activity to the task.
        MainApp.getInstance().addActivity(this);
        
        // Injection must come before any injected view is touched; every listener and text setter
        // below would hit a null field if they ran before it.
        ViewUtils.inject(this);
        
        prefs = CacheFiles.getDiskCache(this);
        
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.about_tuitui_shop);
        
        // The same push agent instance is reused at logout to remove the user's alias, so it must
        // be created here.
        pushAgent = PushAgent.getInstance(AboutActivity.this);
        pushAgent.enable();
        pushAgent.onAppStart();
        
        accountSetLayout.setOnClickListener(this);
        usedHelperLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        giveGradeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        exitLoginButton.setOnClickListener(this);
        
        // Loading 'help' list
        loadHelpList();
        
        // Setting up the app version
        appVersionText.setText("" + AppUtils.getVersionName(this));
        
    }

    /**
     * Requests the help list from the server.
     */
    private void loadHelpList() {
        // devType is sent as "2" and contentType as an empty string. HttpUtils is built with a
        // 5000 ms timeout, and the result is handed to AboutCallback.
        RequestParams params = new RequestParams();
        params.d("devType", "2");
        params.d("contentType", "");
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.service.example/sys/help/list", params,
                new AboutCallback(this));
    }
    
    /**
     * Parses the help list response and enables the help entries.
     */
    protected void handleHelpResponse(String response) {
        // Empty text and an envelope that fails to parse are ignored. Only the messages "ok" and
        // "fail" are acted on; any other message leaves the list and the rows unchanged.
        if (!TextUtils.isEmpty(response)) {
            ResponseResult result = ResponseParser
                    .parseResponseResult(response);
            if (result != null) {
                if (TextUtils.equals("ok", result.getMessage())) {
                    JSONArray jsonArray = ResponseParser
                            .parseDataArray(response);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Assigned even when parsing returns null, so userHelpers may become null;
                        // the rows are enabled only when at least one entry came back.
                        userHelpers = ResponseParser
                                .parseUserHelpers(jsonArray);
                        if (userHelpers != null && userHelpers.size() > 0) {
                            setHelpEnabled(true);
                        }
                    }
                } else if (TextUtils.equals("fail",
                        result.getMessage())) {
                    // On "fail" the data array is read as RespInfo items and only the first item's
                    // content is shown as a toast; an empty or missing array shows nothing.
                    JSONArray jsonArray = ResponseParser
                            .parseDataArray(response);
                    List respInfos;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        respInfos = ResponseParser.parseRespInfos(jsonArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            TipsUtils.showToastWithIcon(this, ""
                                    + ((RespInfo) respInfos.get(0)).getContent(),
                                    R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Only ever called with true in this class. The help and about-us rows are enabled after a
     * non-empty list loads, and nothing here disables them again.
     */
    private void setHelpEnabled(boolean enabled) {
        usedHelperLayout.setEnabled(enabled);
        aboutUsLayout.setEnabled(enabled);
    }
    
    /**
     * Using this method in order to log off.
     */
    private void logout() {
        // The AppService session fields are reset first. currentUser itself is left in place
        // because it is read just below for the alias removal.
        AppService.loggedIn = false;
        AppService.loginPending = false;
        AppService.token = "";
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
        if (AppService.currentUser != null) {
            // The user id is captured when the task is built and the task runs asynchronously;
            // nothing here waits for it or cancels it, even though this activity finishes a few
            // lines later.
            new RemoveAliasTask(AppService.currentUser.getUserId()).execute();
        }
        // Stored login data is cleared: the cached entry under weixin_user_info is removed, and
        // the saved password is overwritten with an empty string rather than removed.
        prefs.remove("weixin_user_info");
        PrefsManager.getInstance(this).putString("userPassword", "");
        // Setting ready to false matters to AccountSetActivity, which hides its password row while
        // getReady() is true.
        MainApp.getInstance().setReady(false);
        MainApp.getInstance().setLoggedOut(false);
        // Other activities are closed through MainApp. Then both web view databases and the app
        // cache are deleted before the login screen starts and this screen closes.
        MainApp.getInstance().finishActivitiesExceptAccountSet();
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        AppUtils.clearCache(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
    
    /**
     * This class is using for removing alias.
     */
    private class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
        
        private String userId;
        
        public RemoveAliasTask(String userId) {
            this.userId = userId;
        }
        
        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean result = null;
            try {
                // An exception from removeAlias is caught and leaves the result null.
                result = pushAgent.removeAlias(userId, "unicast");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            // Boolean.TRUE.equals treats both false and null as failure, avoiding the
            // NullPointerException that unboxing null would throw.
            if (Boolean.TRUE.equals(result)) {
                Logger.error(AboutActivity.class,
                        "alias was removeAlias successfully.");
            } else {
                Logger.error(AboutActivity.class,
                        "alias was removeAlias unsuccessfully.");
            }
        }
        
    }
    
    /**
     * Returns the first help entry of the given content type, or null.
     */
    private UserHelperBean findHelperByType(final String type) {
        // Returns null for an empty type, a null or empty list, or no match; if several entries
        // share a type, the first one in list order wins.
        UserHelperBean info = null;
        if (TextUtils.isEmpty(type)) {
            return info;
        }
        if (userHelpers == null || userHelpers.size() == 0) {
            return info;
        }
        for (UserHelperBean item : userHelpers) {
            if (TextUtils.equals(type, item.getContentType())) {
                info = item;
                break;
            }
        }
        return info;
    }
    
    /**
     * A null entry is ignored, so tapping a help row before the list has loaded does nothing. The
     * entry travels under the key "UserHelperBean", its simple class name.
     */
    private void openHelper(UserHelperBean info, Class<?> clazz) {
        if (info != null) {
            Intent intent = new Intent(this, clazz);
            intent.putExtra(UserHelperBean.class.getSimpleName(), info);
            startActivity(intent);
        }
    }
    
    /**
     * Opens this app's page in the market.
     */
    private void openMarket() {
        // The URI is the market details scheme followed by this app's own package name, so it
        // always targets the installed app.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟统计分析
         */
        MobclickAgent.onResume(this);
        // The placeholder is set first, so it stays when no user is logged in. A user's number
        // replaces it unless FormatUtils.isNullOrEmptyOrNullLiteral rejects it. Because this runs
        // on every resume, a number bound on another screen shows on return.
        String replacePhoneNum = getResources().getString(
                R.string.bind_phone_number);
        phoneNumberText.setText(replacePhoneNum);
        if (AppService.currentUser != null) {
            phoneNumberText
                    .setText((!FormatUtils.isNullOrEmptyOrNullLiteral(AppService.currentUser
                            .getPhoneNumber())) ? AppService.currentUser
                            .getPhoneNumber() : replacePhoneNum);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟统计分析
         */
        MobclickAgent.onPause(this);
    }
    
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_set:
                startActivity(new Intent(this, AccountSetActivity.class));
                break;
            case R.id.rl_used_helpe:
                // Without a network the page is not opened, and the current connectivity status
                // goes to onConnectivityChanged instead. This row looks up content type "1"; the
                // about-us row below uses "2".
                if (isNetworkAvailable()) {
                    openHelper(findHelperByType("1"), WebActivity.class);
                } else {
                    onConnectivityChanged(getConnectivityStatus());
                }
                break;
            case R.id.rl_about_us:
                if (isNetworkAvailable()) {
                    openHelper(findHelperByType("2"), WebActivity.class);
                } else {
                    onConnectivityChanged(getConnectivityStatus());
                }
                break;
            case R.id.rl_give_a_grade:
                openMarket();
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_invite_friend_qrcode:
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case R.id.btn_exit_login:
                logout();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
