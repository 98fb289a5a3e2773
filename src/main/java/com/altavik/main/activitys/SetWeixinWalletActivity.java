/*
 * Binds a WeChat account as a withdrawal target, either adding a new one or editing an account
 * passed in the Intent. WeChat authorization fills weixinUserInfo, a phone code is requested with
 * a 60-second resend countdown, and the finish button sends an add or an update request chosen by
 * reqType. Both replies go through handleAccountResponse: status 1 broadcasts the nickname locally
 * and closes the screen, and status 6 offers a new login. Helper classes get this activity in
 * their constructors, and the package-visible members let them reach it.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.WeiXinUserInfo;
import com.altavik.main.login.LoginHelper;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.JsonConverter;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.CacheManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//提现--设置微信钱包: the WeChat account is taken from WeChat authorization (its nickname and openid)
@ContentView(R.layout.set_weixin_wallet_layout)
public class SetWeixinWalletActivity extends BaseIMEActivity implements View.OnClickListener,
        AppConstants, StorageKeys {

    /**
     * Kept so the countdown timer can format its button text on every tick without looking the
     * resources up again.
     */
    private Resources resources;

    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    @ViewInject(R.id.tv_title_content)
    private TextView titleView;

    /** 微信授权 */
    @ViewInject(R.id.rl_weixin_auth)
    private RelativeLayout weixinAuthLayout;

    /** 已授权微信的昵称 */
    @ViewInject(R.id.tv_weixin_auth)
    TextView weixinAuthText;

    @ViewInject(R.id.cet_realname)
    ClearEditText realNameEdit;

    @ViewInject(R.id.cet_input_phone_number)
    TextView phoneNumberView;

    @ViewInject(R.id.cet_input_msg_code)
    ClearEditText msgCodeInput;

    @ViewInject(R.id.btn_get_msg_code)
    private Button getMsgCodeButton;

    @ViewInject(R.id.btn_finish)
    private Button finishButton;

    private SmsCodeObserver smsObserver;

    /** 重新获取验证码 计时器*/
    private GetMsgCodeTimerCount msgCodeTimer;

    /**
     * Compared with reqType in onClick to choose submitNewAccount.
     */
    private static final String REQ_TYPE_NEW_ACCOUNT = "req_type_new_account";

    /**
     * Set by fillAccountFields when an existing account arrives in the Intent, and chooses
     * submitAccountUpdate in onClick.
     */
    private static final String REQ_TYPE_EDIT_OLD_ACCOUNT = "req_type_edit_old_account";

    private DepositAccountInfo depositAccountInfo = null;
    /**
     * Starts as the add case and changes only when an account is passed in.
     */
    private String reqType = REQ_TYPE_NEW_ACCOUNT;

    /**
     * One watcher instance is shared by the phone, code and real-name fields.
     */
    private TextWatcher textWatcher = new WeixinTextWatcher(this);

    /** WeChat authorization through Umeng social, set up as for third-party sign-in. */
    private LoginHelper weixinHelper;

    /**
     * Disk cache that holds the authorized WeChat user as JSON under WEIXIN_USER_INFO_KEY.
     */
    CacheManager cacheManager;

    /** The authorized WeChat user, from the cache or from WeixinUserInfoListener. */
    WeiXinUserInfo weixinUserInfo;

    /**
     * Dismissed in onDestroy if it was set, so it doesn't outlive the window.
     */
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        // Runs before any listener is attached, because every view field stays null until
        // injection.
        ViewUtils.inject(this);
        this.resources = this.getResources();

        backButton.setOnClickListener(this);
        titleView.setText(R.string.set_weixin_wallet);

        weixinAuthLayout.setOnClickListener(this);

        getMsgCodeButton.setOnClickListener(this);
        // Both buttons start disabled; updateButtonStates is what later enables them from the
        // field contents.
        getMsgCodeButton.setEnabled(false);

        finishButton.setOnClickListener(this);
        finishButton.setEnabled(false);

        phoneNumberView.addTextChangedListener(textWatcher);
        msgCodeInput.addTextChangedListener(textWatcher);
        realNameEdit.addTextChangedListener(textWatcher);

        weixinHelper = new LoginHelper(this, false);

        cacheManager = CacheFiles.getDiskCache(this);
        // The cached user is read before any authorization, so an account authorized on an earlier
        // visit counts toward enabling finish.
        showCachedWeixinUser();

        smsObserver = new SmsCodeObserver(this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        smsObserver.setListener(new WeixinAutoCodeListener(this));

        // 60 000 ms counted down in 1 000 ms steps, so the button text counts down about 60
        // seconds before onFinish restores it.
        msgCodeTimer = new GetMsgCodeTimerCount(60 * 1000, 1000);

        // Runs after the watchers are attached, so the phone number and real name it sets go
        // through those watchers.
        fillAccountFields();
    }

    /**
     * Shows the WeChat user authorized earlier (cached by WeixinUserInfoListener), if any.
     */
    private void showCachedWeixinUser() {
        // The not-authorized text is set first, so an empty cache or a failed parse leaves it
        // showing.
        weixinAuthText.setText(R.string.not_auth_to_weixin_wallet);
        String cachedInfo = cacheManager.get(WEIXIN_USER_INFO_KEY);
        if (!TextUtils.isEmpty(cachedInfo)) {
            try {
                // On a JSONException, weixinUserInfo is not assigned here and stays as it was,
                // which keeps finish disabled on a first visit.
                weixinUserInfo = JsonConverter.parseWeiXinUserInfo(new JSONObject(cachedInfo));
                weixinAuthText.setText(weixinUserInfo.getNickName() + "");
            } catch (JSONException e) {
                Logger.error(SetWeixinWalletActivity.class, " 微信用户信息缓存解析失败 ", e);
            }
        }
    }

    private void fillAccountFields() {
        if (AppService.currentUser != null) {
            phoneNumberView.setText(AppService.currentUser.getPhoneNumber());
        }
        // The account passed in by SetDepositActivity switches the screen to edit mode.
        depositAccountInfo = (DepositAccountInfo) getIntent().getSerializableExtra("DepositAccountInfo");
        if (depositAccountInfo != null) {
            reqType = REQ_TYPE_EDIT_OLD_ACCOUNT;
            // The "" prefix turns the value into a string for setText.
            realNameEdit.setText("" + depositAccountInfo.getRealName());
        }
    }

    /**
     * The code button needs an 11-character phone number; finishing also needs an authorized
     * WeChat user, a code of at least 4 characters and a real name.
     */
    final void updateButtonStates() {
        // Length only, no digit check: "13800000000" has 11 characters and enables the code
        // button; "1380000000" has 10 and disables it.
        boolean phoneValid = phoneNumberView.getText().toString().length() >= 11;
        getMsgCodeButton.setEnabled(phoneValid);
        boolean msgCodeValid = msgCodeInput.getText().toString().length() >= 4;
        boolean realNameValid = realNameEdit.getText().toString().trim().length() > 0;
        // In edit mode finish also needs weixinUserInfo, so an account without a cached or fresh
        // WeChat authorization can't be saved.
        finishButton.setEnabled(weixinUserInfo != null && phoneValid && msgCodeValid && realNameValid);
    }

    /**
     * 微信授权: WeixinAuthListener hears the outcome.
     */
    private void authorizeWeixin() {
        // Without the WeChat client a toast is shown and no authorization is started.
        if (weixinHelper.isWeiXinInstalled()) {
            weixinHelper.getSocialService().doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this));
        } else {
            TipsUtils.showToastResId(this, R.string.weixin_client_not_installed, R.drawable.ic_trans_crying_face);
        }
    }

    /**
     * Called once WeChat has (again) authorized this app: fetches the WeChat user's profile, which
     * WeixinUserInfoListener caches and shows.
     */
    final void reauthorizeWeixin() {
        weixinHelper.getSocialService().getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new WeixinUserInfoListener(this));
    }

    //获取手机验证码
    private void requestMsgCode() {
        RequestParams params = new RequestParams();
        params.d("phoneNumber", phoneNumberView.getText().toString());
        params.d("type", "");
        HttpUtils httpUtils = new HttpUtils(5000);
        // The reply goes to WeixinCodeCallback, which is handed this activity for handling it.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.PHONE_CODE_URL, params, new WeixinCodeCallback(this));
    }

    final void handleMsgCodeResponse(String response) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(response);
        if (responseResult != null) {
            // A toast appears only when the reply's data array has a first entry with content;
            // otherwise nothing is shown.
            String content = firstContent(response);
            if (content != null) {
                if (TextUtils.equals("ok", responseResult.getMessage())) {
                    // With message "ok", status "1" gets the smiling icon; any other status shows
                    // the same content with the crying icon.
                    int emo = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
                    TipsUtils.showToastWithIcon(this, "" + content, emo);
                } else if (TextUtils.equals("fail", responseResult.getMessage())) {
                    TipsUtils.showToastWithIcon(this, "" + content, R.drawable.ic_trans_crying_face);
                }
            }
        }
    }

    private void submitNewAccount() {
        // If the token, user or shop is missing, the tap does nothing and shows nothing.
        if (!TextUtils.isEmpty(AppService.token)
                && AppService.currentUser != null
                && AppService.shopInfo != null) {
            RequestParams params = new RequestParams();
            params.d("token", AppService.token);
            // weixinUserInfo is not null here, because the finish button that leads here is
            // enabled only when it is set.
            params.d("openId", weixinUserInfo.getOpenid());
            params.d("nickName", weixinUserInfo.getNickName());
            params.d("userId", AppService.currentUser.getUserId());
            params.d("shopId", AppService.shopInfo.getShopId());
            params.d("realName", realNameEdit.getText().toString());
            params.d("mobileNO", phoneNumberView.getText().toString());
            params.d("messageCode", msgCodeInput.getText().toString());
            HttpUtils httpUtils = new HttpUtils(5000);
            // The reply goes to WeixinWalletSetCallback.
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.WEIXIN_WITHDRAW_ADD_URL, params, new WeixinWalletSetCallback(this));
        }
    }

    final void handleSubmitResponse(String response) {
        handleAccountResponse(response);
    }

    private void submitAccountUpdate() {
        // Like the add case, an unmet condition drops the tap silently.
        if (depositAccountInfo != null
                && AppService.currentUser != null
                && AppService.shopInfo != null
                && !TextUtils.isEmpty(AppService.token)) {
            // As for the other account kinds, withdrawId, type and bank short name come from the
            // stored account; name and nameInfo hold the WeChat nickname and openid.
            RequestParams params = new RequestParams();
            params.d("withdrawId", depositAccountInfo.getWithdrawId());
            params.d("type", depositAccountInfo.getTypeName());
            params.d("name", weixinUserInfo.getNickName());
            params.d("nameInfo", weixinUserInfo.getOpenid());
            params.d("bankShortName", depositAccountInfo.getBankShortName());
            params.d("mobileNo", phoneNumberView.getText().toString());
            params.d("messageCode", msgCodeInput.getText().toString());
            params.d("realName", realNameEdit.getText().toString());
            params.d("token", AppService.token);
            params.d("userId", AppService.currentUser.getUserId());
            params.d("shopId", AppService.shopInfo.getShopId());
            HttpUtils httpUtils = new HttpUtils(5000);
            // The reply goes to WeixinEditCallback; edit and add replies end in the same handling.
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.WITHDRAW_UPDATE_URL, params, new WeixinEditCallback(this));
        }
    }

    final void handleUpdateResponse(String response) {
        handleAccountResponse(response);
    }

    /**
     * Add and edit replies alike: the server's message as a toast; status 1 announces the new
     * account and closes the screen; status 6 asks for a new login, once.
     */
    private void handleAccountResponse(String response) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(response);
        if (responseResult != null) {
            String content = firstContent(response);
            // Example: message "ok" with status "1" shows a smiling toast, broadcasts and closes;
            // "ok" with status "0" shows a crying toast and stays open.
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                boolean success = TextUtils.equals("1", responseResult.getStatus());
                if (content != null) {
                    TipsUtils.showToastWithIcon(this, "" + content, success ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face);
                }
                // Success closes the screen even when the reply has no content to show.
                if (success) {
                    sendWeixinSetBroadcast();
                    this.finish();
                }
            } else if (TextUtils.equals("fail", responseResult.getMessage()) && content != null) {
                if (TextUtils.equals("6", responseResult.getStatus())) {
                    // While the login-pending flag is set, further status-6 replies show no new
                    // dialog.
                    if (!AppService.loginPending) {
                        showReloginDialog(content);
                    }
                } else {
                    TipsUtils.showToastWithIcon(this, "" + content, R.drawable.ic_trans_crying_face);
                }
            }
        }
    }

    /**
     * The content of the first entry of the reply's data array, or null when there is none.
     */
    private String firstContent(String response) {
        JSONArray objs = ResponseParser.parseDataArray(response);
        // Both the array and the parsed list are checked for null and emptiness before the first
        // entry is read.
        if (objs != null && objs.length() > 0) {
            List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
            if (infoList != null && infoList.size() > 0) {
                return infoList.get(0).getContent();
            }
        }
        return null;
    }

    private void showReloginDialog(String content) {
        // The flag is set before the dialog shows, so replies that arrive while it is open skip
        // the dialog.
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setSingleButton(false);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        confirmDialog.setMessage(content + "");
        // The dialog can't be cancelled by back or by an outside touch, so the user must choose
        // re-login or exit, and WeixinWalletDialogListener handles the choice.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new WeixinWalletDialogListener(this));
        confirmDialog.show();
    }

    //发送token超时消息
    final void sendReloginBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        // Sent through LocalBroadcastManager, so only receivers registered with it in this app's
        // process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //设置了新的微信钱包，发送此广播 (SetDepositActivity shows the nickname)
    private void sendWeixinSetBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_SET_WEIXIN");
        // Read after a successful reply; weixinUserInfo was set for the request to be sent.
        intent.putExtra("extra_set_weixin", weixinUserInfo.getNickName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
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
        if (progressDialog != null) progressDialog.dismiss();
        if (msgCodeTimer != null) {
            // Cancelled so the countdown stops touching the button after the screen is gone.
            msgCodeTimer.cancel();
        }
        if (smsObserver != null) {
            // Stops SMS change notifications reaching an observer that belongs to a destroyed
            // activity.
            this.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            if (msgCodeTimer != null) {
                // The countdown is cancelled before finishing so no tick arrives after the back
                // tap.
                msgCodeTimer.cancel();
            }
            this.finish();
            break;
        case R.id.rl_weixin_auth:
            authorizeWeixin();
            break;
        case R.id.btn_get_msg_code:
            if (isNetworkAvailable()) {
                if (msgCodeTimer != null) {
                    // The countdown starts before the request, so the button goes disabled at once
                    // and stays so on each tick.
                    msgCodeTimer.start();
                }
                requestMsgCode();
            } else {
                // Offline, no code is requested and no countdown starts; the current connectivity
                // status goes to onConnectivityChanged.
                onConnectivityChanged(getConnectivityStatus());
            }
            break;
        case R.id.btn_finish:
            if (isNetworkAvailable()) {
                // reqType holds one of the two constants, so exactly one of these branches runs.
                if (TextUtils.equals(REQ_TYPE_NEW_ACCOUNT, reqType)) {
                    submitNewAccount();
                } else if (TextUtils.equals(REQ_TYPE_EDIT_OLD_ACCOUNT, reqType)) {
                    submitAccountUpdate();
                }
            } else {
                onConnectivityChanged(getConnectivityStatus());
            }
            break;
        default:
            break;
        }
    }

    /**
     * 获取手机验证码 计时器
     */
    private class GetMsgCodeTimerCount extends CountDownTimer {

        public GetMsgCodeTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept disabled on every tick, since updateButtonStates enables it for a valid phone.
            getMsgCodeButton.setEnabled(false);
            // Integer division drops the remainder: 45 300 ms left shows 45.
            getMsgCodeButton.setText(String.format(resources.getString(R.string.reget_msg_code_count_time), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enabled without checking the phone length; the next updateButtonStates call can
            // disable it again.
            getMsgCodeButton.setEnabled(true);
            getMsgCodeButton.setText(resources.getString(R.string.reget_msg_code));
        }
    }
}
