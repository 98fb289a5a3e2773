/*
 * Shows the phone-number and password login form, keeps the login button enabled only while both
 * fields pass validation, and hands the entered credentials with the push device token to a
 * LoginRequester. onCreate starts the push agent, reads its registration id, wires click and text
 * listeners, fills the fields from stored preferences and registers a local broadcast receiver
 * that onDestroy unregisters. The request listener, push callback, text watcher and finish
 * receiver are separate classes, each built with this activity. The back key cancels any running
 * request and then either finishes this screen or logs out of the whole app.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.login.LoginInfo;
import com.altavik.main.login.LoginRequester;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.lang.ref.WeakReference;

/**
 * Description :  登陆主界面
 */
@ContentView(R.layout.login_layout)
public class LoginActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants, StorageKeys {

	/**
	 * Local broadcast action registered in registerFinishReceiver; sending it through
	 * LocalBroadcastManager reaches finishReceiver while this activity is alive.
	 */
	public static final String ACTION_FINISHED_SELF = "com.altavik.main.ACTION_KEY_FINISHED_SELF";

	@ViewInject(R.id.tv_login)
	TextView loginButton;

	@ViewInject(R.id.et_account_text)
	ClearEditText accountText;

	@ViewInject(R.id.et_password_text)
	ClearEditText passwordText;

	@ViewInject(R.id.tv_find_pwd)
	private TextView tvFindPwd;

	@ViewInject(R.id.tv_reg_new_account)
	private TextView tvRegNewAccount;

	/**
	 * Most recent login request, kept so cancelLogin and the back key can cancel it; null until
	 * the first login tap.
	 */
	private LoginRequester loginTask;

	/**
	 * Starts empty and is overwritten in onCreate with the push registration id, which doLogin
	 * copies into LoginInfo.
	 */
	String deviceToken = ""; // device token
	private static final int MSG_LOGIN_RESULT = 200;
	private static final int MSG_LOGIN_ERROR = 201;

	private PushAgent pushAgent;

	private LoginResultDataHandler loginResultHandler;

	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApp.getInstance().addActivity(this);

		// Injection fills the @ViewInject fields, so it must run before any of them is used below.
		ViewUtils.inject(this);

		PrefsManager.getInstance(this).putBoolean(
				"app_first_run", true);

		// The push agent is enabled before the registration id is read, and umengCallback receives
		// the registration result.
		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.setPushCheck(false);
		pushAgent.enable(umengCallback);
		deviceToken = UmengRegistrar
				.getRegistrationId(LoginActivity.this);
		Logger.error(LoginActivity.class, " device_token >>>> = " + deviceToken);

		loginButton.setOnClickListener(this);
		tvFindPwd.setOnClickListener(this);
		tvRegNewAccount.setOnClickListener(this);

		loginResultHandler = new LoginResultDataHandler(this);

		// Starts disabled; only updateLoginButton turns it on.
		loginButton.setEnabled(false);

		// Watchers are attached before restoreSavedAccount fills the fields, so the restored text
		// also passes through them.
		accountText.addTextChangedListener(textWatcher);
		accountText.setOnClearListener(new LoginClearTextListener(this));

		passwordText.addTextChangedListener(textWatcher);

		// 设置默认的用户名
		restoreSavedAccount();

		registerFinishReceiver();
	}

	/**
	 * Field initializers run during construction, before onCreate, so this watcher and the other
	 * listener fields declared below are already set when onCreate uses them.
	 */
	private TextWatcher textWatcher = new AccountTextWatcher(this);

	/**
	 * Enables the button only when the caller passes true, the account passes
	 * FormatUtils.isPhoneNumber and the password has at least six characters; a five-character
	 * password such as 12345 keeps it disabled even with a valid number, and passing false always
	 * disables it.
	 */
	void updateLoginButton(boolean fromTextChanged) {
		boolean isPhoneValid = FormatUtils.isPhoneNumber(accountText.getText()
				.toString());
		boolean isPwdValid = (passwordText.getText().length() >= 6);
		this.loginButton.setEnabled(fromTextChanged && isPhoneValid
				&& isPwdValid);
	}

	private void registerFinishReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISHED_SELF);
		localBroadcastManager.registerReceiver(finishReceiver, intentFilter);
	}

	private BroadcastReceiver finishReceiver = new LoginFinishReceiver(this);

	/**
	 * 恢复保存的用户名
	 */
	private void restoreSavedAccount() {
		// The stored name and password are each passed through FormatUtils.encryptText before
		// display; an empty or missing value skips that call, leaving the name as read and the
		// password field empty.
		PrefsManager prefsManager = PrefsManager.getInstance(this);
		String userName = prefsManager.getString("userName");
		if (!TextUtils.isEmpty(userName)) {
			userName = FormatUtils.encryptText(userName);
		}
		String userPwd = prefsManager
				.getString("userPassword");
		String dePwd = "";
		if (!TextUtils.isEmpty(userPwd)) {
			dePwd = FormatUtils.encryptText(userPwd);
		}
		Logger.error(LoginActivity.class, " username = " + userName);
		accountText.setText(userName);
		passwordText.setText(dePwd);
	}

	/**
	 * Both inputs are trimmed, so leading or trailing spaces are not sent; the new requester
	 * replaces the one held in loginTask.
	 */
	private void doLogin() {
		String userName = accountText.getText().toString().trim();
		String password = passwordText.getText().toString().trim();
		LoginInfo info = new LoginInfo();
		info.setDeviceToken(deviceToken);
		info.setLoginType("2");
		info.setUserName(userName);
		info.setPassword(password);
		loginTask = new LoginRequester(LoginActivity.this, pushAgent, info);
		loginTask.setListener(loginTaskCallback);
		loginTask.doLogin();
	}

	/**
	 * Does nothing before the first login attempt, while loginTask is still null.
	 */
	final void cancelLogin() {
		if (loginTask != null) {
			loginTask.cancel();
		}
	}

	private LoginRequester.LoginRequestListener loginTaskCallback = new LoginActivityListener(this);

	private IUmengRegisterCallback umengCallback = new LoginRegisterCallback(this);

	/**
	 * Cancels the pending request first, then re-enables the button if the current inputs are
	 * valid.
	 */
	private void handleBackKey() {
		cancelLogin();
		updateLoginButton(true);
		Logger.error(LoginActivity.class, " AppService.token_invalid = " + AppService.loginPending);
		Logger.error(LoginActivity.class, " AppService.token is empty = " + TextUtils.isEmpty(AppService.token));
		// When AppService reports a pending login while still holding a token, the stored password
		// is cleared and the whole app is logged out and closed instead of just leaving this
		// screen.
		if (AppService.loginPending && !TextUtils.isEmpty(AppService.token)) {
			//如果是账号在其他设备登录或token失效的情况下退出
			PrefsManager.getInstance(this).putString("userPassword", "");
			MainApp.getInstance().logoutAndExit();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-validates the inputs each time the screen returns to the front.
		updateLoginButton(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackKey();
			// Returning true consumes the back key, so the default back handling does not also run
			// after handleBackKey.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_login:
			// 登录验证
			this.doLogin();
			break;

		case R.id.tv_find_pwd:
			// 找回密码
			Intent resetIntent = new Intent(this, ReSetPwdActivity.class);
			this.startActivity(resetIntent);
			break;

		case R.id.tv_reg_new_account:
			// 注册新账号
			Intent intent = new Intent(this, RegisterActivity.class);
			this.startActivity(intent);
			break;

		}
	}

	/**
	 * Static and holding the activity weakly, so queued messages do not keep a destroyed activity
	 * alive; the activity read from the reference may be null.
	 */
	private static class LoginResultDataHandler extends Handler {

		WeakReference<LoginActivity> weakReference;

		public LoginResultDataHandler(LoginActivity loginActivity) {
			this.weakReference = new WeakReference<LoginActivity>(loginActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity activity = weakReference.get();
			switch (msg.what) {
			case LoginActivity.MSG_LOGIN_RESULT:
				String result = (String) msg.obj;

				break;

			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		// Guarded so teardown only unregisters what onCreate registered.
		if (localBroadcastManager != null && finishReceiver != null) {
			this.localBroadcastManager.unregisterReceiver(finishReceiver);
		}
		MainApp.getInstance().removeActivity(this);
	}
}
