/*
 * Entry screen that sends the user to the login or registration screen, or signs in through WeChat
 * or QQ. A third-party tap checks connectivity, then LoginHelper runs the platform authorization,
 * and onActivityResult forwards SSO results back to that helper. loginWithThirdParty posts the
 * platform user data with the push device token to the server. handleLoginResponse parses a reply
 * delivered to resultHandler as a MSG_LOGIN_RESULT message; on success it fills the static session
 * fields in AppService, stores the access token, registers a push alias and opens the next screen
 * according to the registration status.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainActivity;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.global.AddAliasTask;
import com.altavik.main.http.JsonConverter;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.login.LoginHelper;
import com.altavik.main.services.AppService;
import com.altavik.main.util.AppUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 登录注册选择界面
 * 
 */
@ContentView(R.layout.login_or_reg_select_layout)
public class LoginOrRegActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants {

	@ViewInject(R.id.tv_login)
	private TextView loginText;

	@ViewInject(R.id.tv_reg)
	private TextView regText;

	@ViewInject(R.id.ll_wechat_access)
	private LinearLayout wechatLayout;

	@ViewInject(R.id.ll_qq_access)
	private LinearLayout qqLayout;

	/**
	 * Created with this activity in onCreate; drives platform authorization and SSO lookup, and
	 * gives access to stored preferences through getAppUtil.
	 */
	LoginHelper thirdPartyHelper;

	private PushAgent pushAgent;

	/**
	 * Starts empty and is overwritten in onCreate with the push registration id, which is sent as
	 * deviceToken with each third-party login.
	 */
	String deviceToken = ""; // device token

	LoginResultDataHandler resultHandler;

	static final int MSG_LOGIN_RESULT = 200;
	static final int MSG_LOGIN_ERROR = 201;

	private IUmengRegisterCallback umengCallback = new PushRegisterListener(
			this);

	/**
	 * Created on the first third-party login and reused for later attempts.
	 */
	LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApp.getInstance().addActivity(this);
		
		ViewUtils.inject(this);

		// The network error display starts off and is switched on only when a third-party tap
		// finds no connection.
		setShowNetworkError(false);

		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.setPushCheck(false);
		pushAgent.enable(umengCallback);
		deviceToken = UmengRegistrar
				.getRegistrationId(LoginOrRegActivity.this);
		Logger.error(LoginOrRegActivity.class, " device_token >>>> = " + deviceToken);

		loginText.setOnClickListener(this);
		regText.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);

		resultHandler = new LoginResultDataHandler(this);

		thirdPartyHelper = new LoginHelper(this, true);
		// Authorization results from the helper go to ShareAuthListener, which is given this
		// activity.
		thirdPartyHelper.setShareListener(new ShareAuthListener(this));
	}

	/**
	 * Changes both third-party entries together, so turning them off blocks another tap while a
	 * login request is running.
	 */
	void setThirdPartyEnabled(boolean enabled) {
		this.wechatLayout.setEnabled(enabled);
		this.qqLayout.setEnabled(enabled);
	}

	/**
	 * Posts the authorized platform's user data as form parameters, and returns without doing
	 * anything when userInfo is null. Every value in userInfo must be non-null because its
	 * toString is taken below, and userInfo itself gains the openid, unionid and uid keys when
	 * values is given.
	 */
	void loginWithThirdParty(Bundle values, SHARE_MEDIA platform,
			Map<String, Object> userInfo) {
		if (userInfo == null) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage(R.string.login_ing);
		}
		// The dialog can be cancelled with back but not by touching outside it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		setThirdPartyEnabled(false);
		RequestParams params = new RequestParams();
		params.d("deviceToken", deviceToken); // 设备号
		params.d("type", "2");
		params.d("appVersion", AppUtils.getVersionName(LoginOrRegActivity.this));
		// Platforms are compared by toString: WEIXIN gives 2, QQ gives 3, and any other platform
		// keeps 1.
		String registType = "1"; // 注册类型 2:微信 3:QQ 其他:1
		if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), platform.toString())) {
			registType = "2";
		}
		if (TextUtils.equals(SHARE_MEDIA.QQ.toString(), platform
				.toString())) {
			registType = "3";
		}
		params.d("registType", registType);
		// A missing id becomes an empty string, so all three keys are present in userInfo whenever
		// a Bundle is supplied.
		if (values != null) {
			String openid = values.getString("openid") != null ? values
					.getString("openid") : "";
			String unionid = values.getString("unionid") != null ? values
					.getString("unionid") : "";
			String uid = values.getString("uid") != null ? values
					.getString("uid") : "";
			userInfo.put("openid", openid);
			userInfo.put("unionid", unionid);
			userInfo.put("uid", uid);
		}

		Logger.error(LoginOrRegActivity.class, "  转换后的map2json = " + JsonConverter.toJson(userInfo));

		// Each map entry, including the three ids added above, becomes a body parameter under its
		// own key.
		for (Iterator jt = userInfo.entrySet().iterator(); jt.hasNext();) {
			Map.Entry pairs = (Map.Entry) jt.next();
			Logger.error(LoginOrRegActivity.class, " params addBodyParameter key = "
					+ (String) pairs.getKey() + "     value = "
					+ pairs.getValue().toString());
			params.d((String) pairs.getKey(),
					pairs.getValue().toString());
		}

		// 5000 is passed to the HttpUtils constructor as its timeout, and the reply goes to
		// ThirdLoginCallback, which is given this activity.
		HttpUtils utils = new HttpUtils(5000);
		utils.send(HttpRequest.HttpMethod.POST, "https://app.login-host.example/mobeluserlogin/thirdchecklogin", params,
				new ThirdLoginCallback(this));
	}

	/**
	 * Holds the activity weakly, so a message arriving after the activity is gone is dropped; only
	 * MSG_LOGIN_RESULT carrying a non-empty string is acted on.
	 */
	static class LoginResultDataHandler extends Handler {

		WeakReference<LoginOrRegActivity> weakReference;

		public LoginResultDataHandler(LoginOrRegActivity loginOrRegActivity) {
			this.weakReference = new WeakReference<LoginOrRegActivity>(
					loginOrRegActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginOrRegActivity activity = weakReference.get();
			switch (msg.what) {
			case LoginOrRegActivity.MSG_LOGIN_RESULT:
				String result = (String) msg.obj;
				if (activity != null && !TextUtils.isEmpty(result)) {
					activity.handleLoginResponse(result);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Reads the top-level message field: ok means success, fail shows the first error content as a
	 * toast, and any other value, including a missing field, does nothing. On success only the
	 * first parsed user is used, and a parse error is printed and otherwise ignored.
	 */
	private void handleLoginResponse(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String rcode = object.optString("message");
			String registerStatus = object.optString("registerStatus");
			if (TextUtils.equals("ok", rcode)) {
				JSONArray array = ResponseParser.parseUserInfoArray(result);
				if (array != null && array.length() > 0) {
					List<UserBean> allsUsers = ResponseParser.parseUsers(array);
					if (allsUsers != null && allsUsers.size() > 0) {
						// These static AppService fields hold the shared session state, such as
						// the token and pending flag that LoginActivity checks on back, and they
						// are set before any navigation.
						AppService.loginPending = false;
						UserBean userBean = allsUsers.get(0);
						AppService.token = userBean.getToken();
						AppService.currentUser = userBean;
						AppService.shopInfo = userBean.getShopInfo();
						AppService.loggedIn = true;
						MainApp.getInstance().setReady(true);
						thirdPartyHelper.getAppUtil().putString("userPassword", ""); // 忘记记住密码
						Logger.error(LoginActivity.class, "login userbean = " + userBean.toString());
						Logger.error(LoginActivity.class, "token is empty = " + TextUtils.isEmpty(userBean.getToken()));
						AppUtils.saveAccessToken(LoginOrRegActivity.this, userBean.getToken());
						// add alias 
						new AddAliasTask(userBean.getUserId(), pushAgent,
								deviceToken).execute();
						
						// open activity
						if (TextUtils.equals(registerStatus, "0")) {
							// Status 0 opens ShopInitActivity and status 1 opens MainActivity; any
							// other status opens nothing, although the session fields are already
							// set.
							openActivityAndFinish(ShopInitActivity.class);
						} else if (TextUtils.equals(registerStatus, "1")) {
							openActivityAndFinish(MainActivity.class);
						}
					}
				}
			} else if (TextUtils.equals("fail", rcode)) {
				// A fail reply carries RespInfo entries in its data array, and only the first
				// entry's content is shown.
				JSONArray array = ResponseParser.parseDataArray(result);
				if (array != null && array.length() > 0) {
					List<RespInfo> allsUsers = ResponseParser
							.parseRespInfos(array);
					if (allsUsers != null && allsUsers.size() > 0) {
						TipsUtils.showToastWithIcon(LoginOrRegActivity.this,
								"" + allsUsers.get(0).getContent(),
								R.drawable.ic_trans_crying_face);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// 登录
			this.openActivity(LoginActivity.class);
			break;

		case R.id.tv_reg:
			// 注册
			this.openActivity(RegisterActivity.class);
			break;

		case R.id.ll_wechat_access:
			// 微信
			if (super.isNetworkAvailable()) {
				if (thirdPartyHelper.isWeiXinInstalled()) {
					this.thirdPartyHelper.login(SHARE_MEDIA.WEIXIN);
				} else {
					showToast2(R.string.weixin_client_not_installed);
				}
			} else {
				// Turns on the network error display and feeds it the current status, so the user
				// sees why nothing happened.
				super.setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;

		case R.id.ll_qq_access:
			// qq
			if (super.isNetworkAvailable()) {
				thirdPartyHelper.login(SHARE_MEDIA.QQ);
			} else {
				super.setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		UMSsoHandler ssoHandler = this.thirdPartyHelper.getSocialService().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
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
}
