/*
 * Lets a user set a new password after proving ownership of a phone number with an SMS code,
 * either logged out (typing the number) or logged in (number fixed from the session). onCreate
 * reads the shared AppService session to pick the mode, then setupListeners wires one text watcher
 * that gates both buttons, a 60-second countdown on the code button and an SMS content observer
 * that fills in the code. The code button posts to the phone-code endpoint and
 * handleMsgCodeResponse reports the result. Confirm posts the reset, and handleResetResponse
 * stores the returned user into AppService and preferences before flipping to the success page.
 * onDestroy unregisters the observer and cancels the timer.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.UserBean;
import com.altavik.main.global.AddAliasTask;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.AppUtils;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONArray;

/**
 * @ClassName ReSetPwdActivity.java
 * @Description 密码重置界面
 */
@ContentView(R.layout.password_reset_layout)
public class ReSetPwdActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants, StorageKeys {

	private Resources resources;
	private PrefsManager preferenceStore;
	
	private PushAgent pushAgent;

	@ViewInject(R.id.iv_back)
	private ImageView backView;
	
	private GetMsgCodeTimerCount msgCodeTimer;
	@ViewInject(R.id.et_phone_num_text)
	ClearEditText phoneEdit;
	@ViewInject(R.id.et_new_password_text)
	ClearEditText newPasswordEdit;
	@ViewInject(R.id.et_phone_num_code_text)
	ClearEditText codeEdit;
	@ViewInject(R.id.btn_get_phone_msg_code)
	Button getCodeButton;
	
	@ViewInject(R.id.btn_confirm)
	Button confirmButton;
	
	@ViewInject(R.id.tv_title_content)
	private TextView titleView;
	
	@ViewInject(R.id.vf_page_container)
	private ViewFlipper pageFlipper;
	@ViewInject(R.id.btn_update_success_confirm)
	private Button successConfirmButton;
	
	private SmsCodeObserver smsObserver;
	
	private UserBean currentUser = null;
	/**
	 * Copied from AppService.loggedIn at creation. Together with a non-null currentUser it selects
	 * logged-in reset mode, which locks the phone field and sends the session user's id and name
	 * instead of the typed number.
	 */
	private boolean isResetMode = true;

	/**
	 * Push registration id read in onCreate and passed to each AddAliasTask after a successful
	 * reset. It starts as an empty string so it is non-null before onCreate fills it.
	 */
	private String registrationId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);
		
		resources = this.getResources();
		preferenceStore = PrefsManager.getInstance(ReSetPwdActivity.this);
		// The push agent is enabled and started here so that registrationId can be read from it.
		// The alias tasks in handleResetResponse later use both the agent and the id.
		pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
        pushAgent.onAppStart();
        pushAgent.setPushCheck(false);
        registrationId = pushAgent.getRegistrationId();
        
		// Both values are read once here. The branch below and submitPasswordReset use these
		// copies, not the live AppService fields that saveUserSession later changes.
		currentUser = AppService.currentUser;
		isResetMode = AppService.loggedIn;
		
		backView.setOnClickListener(this);
		titleView.setText(R.string.find_password);
		setupListeners();
		successConfirmButton.setOnClickListener(this);
		
		// In logged-in reset mode the title changes and the phone field becomes read-only and is
		// filled with the session user name. Setting that text also fires the text watcher, which
		// enables the code button if the name passes the phone-number check.
		if(isResetMode && currentUser != null) {
			titleView.setText(R.string.reset_pwd);
			
			phoneEdit.setEnabled(false);
			phoneEdit.setClickable(false);
			phoneEdit.setFocusable(false);
			phoneEdit.setText(""+currentUser.getUserName());
		}
		
	}
	
	
	private void setupListeners() {
		
		// 60 000 ms in total with a tick every 1 000 ms, so the code button counts down from about
		// 60 seconds before it is enabled again.
		msgCodeTimer = new GetMsgCodeTimerCount(60 * 1000, 1 * 1000);
		
		// Both buttons start disabled, and only the text watcher enables them once the fields are
		// valid.
		getCodeButton.setEnabled(false);
		getCodeButton.setOnClickListener(this);
		
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
		
		phoneEdit.addTextChangedListener(textWatcher);
		newPasswordEdit.addTextChangedListener(textWatcher);
		codeEdit.addTextChangedListener(textWatcher);
		
		// 监听短信，自动填入验证码
		smsObserver = new SmsCodeObserver(this, new Handler());
		// Observes the SMS content provider including descendant URIs (the true argument). The
		// observer is unregistered in onDestroy so it does not keep this activity alive.
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true,smsObserver);
		smsObserver.setListener(new ReSetPwdSmsListener(this));
		
	}
	
	private void goBackOrFinish() {
		// The back icon steps back through flipper pages first, so from the success page it
		// returns to the form. Only on the first page does it close the activity.
		if (pageFlipper.getChildCount() > 0 && pageFlipper.getDisplayedChild() > 0) {
			this.pageFlipper.showPrevious();
		} else {
			finish();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stops SMS callbacks and timer ticks from touching this
        // screen's views after it is destroyed.
        if (smsObserver != null) {
        	this.getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (msgCodeTimer != null) {
        	msgCodeTimer.cancel();
        }
    }
	
	private void submitPasswordReset() {
		String userId = "";
		// Logged-out recovery identifies the account by the typed phone number and sends an empty
		// userId. Logged-in mode overrides both values from the session user.
		String userName = phoneEdit.getText().toString();
		if(isResetMode && currentUser != null) {
			userId = currentUser.getUserId();
			userName =currentUser.getUserName();
		}
		
		String password = newPasswordEdit.getText().toString();
		
		String msgCode = codeEdit.getText().toString();

		RequestParams params = new RequestParams();
		params.d("userId", userId);
		params.d("userName", userName);
		params.d("passWord", password);
		params.d("messageCode", msgCode);
		params.d("type", "2");
		
		// A new client with a 5 000 ms timeout is created for each submission. Its callbacks show
		// the progress dialog on start and dismiss it on success or failure.
		HttpUtils mAsyncClient = new HttpUtils(5000);
		mAsyncClient.send(HttpRequest.HttpMethod.POST, "http://app.service.example/user/alert/password", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						setShowNetworkError(false);
						showDialog(
								R.string.setting_submiting_text,
								false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						setShowNetworkError(false);
						handleResetResponse(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException e,
							String msg) {
						dismissDialog();
						setShowNetworkError(true);
						// On failure the network-error flag is raised and the current connectivity
						// status is passed to the base class handler.
						onConnectivityChanged(getConnectivityStatus());
					}

				}
		);
		
	}
	
	
	/**
	 * Parses a reset response. A message of "ok" with at least one user logs that user in and
	 * shows the success page. A message of "fail" toasts the first RespInfo content. Any other
	 * message, a null parse result or an empty data array does nothing.
	 */
	void handleResetResponse(String response) {
		ResponseResult respResult = ResponseParser
				.parseResponseResult(response);

		if (respResult != null) {

			if (TextUtils.equals("ok", respResult.getMessage())) {

				JSONArray dataArray = ResponseParser.parseDataArray(response);
				if (dataArray != null && dataArray.length() > 0) {
					List<UserBean> users = ResponseParser
							.parseUsers(dataArray);
					if (users != null && users.size() > 0) {
						// Only the first user in the list is used. This local shadows the
						// currentUser field, so the field keeps the value read in onCreate.
						UserBean currentUser = users.get(0);
						
						saveUserSession(currentUser);
						AppService.loggedIn = true;
						AddAliasTask aliasTask = new AddAliasTask(
								currentUser.getUserId(), pushAgent, registrationId);
						aliasTask.execute();
						
						
						// 保存登录信息
						preferenceStore.putString("userName", FormatUtils.decryptText(currentUser.getUserName()));
			    		// The stored password comes from what was typed into the password field,
			    		// not from the response.
			    		String passWord = FormatUtils.decryptText(newPasswordEdit.getText().toString());
			    		preferenceStore.putString("userPassword", passWord);
			    		preferenceStore.putString("app_access_token", currentUser.getToken());
			    		CacheFiles.getDiskCache(ReSetPwdActivity.this).remove("default_depositcash_account");
			    		AppUtils.saveAccessToken(this, currentUser.getToken());
					
			    		new AddAliasTask(currentUser
								.getUserId(), pushAgent, registrationId).execute();
			    		
						// Advances the flipper to the success page, whose confirm button finishes
						// the activity.
						if (pageFlipper != null) {
							pageFlipper.showNext();
						}
					}
				}
			} else if (TextUtils.equals("fail", respResult.getMessage())) {
				JSONArray dataArray = ResponseParser.parseDataArray(response);
				
				if (dataArray != null && dataArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
					if (respInfos != null  && respInfos.size() > 0) {
						String msg = "" + respInfos.get(0).getContent();
						TipsUtils.showToastWithIcon(ReSetPwdActivity.this, msg, R.drawable.ic_trans_crying_face);
					}
				}
			}
		}
	}
	
	/**
	 * Copies a returned user into the shared AppService session. The token is always copied. The
	 * whole user is stored only when no session user exists yet; otherwise just its id is copied.
	 * The shop URL is also copied. loginPending is cleared so a later session failure can open the
	 * relogin dialog again.
	 */
	private void saveUserSession(UserBean user) {
		if (user != null){
			AppService.token = user.getToken();
			if (AppService.currentUser == null) {
				AppService.currentUser = user;
			} else {
				AppService.currentUser.setUserId(user.getUserId());
			}
			
			if (AppService.shopInfo == null) {
				AppService.shopInfo = user.getShopInfo();
			}
			AppService.shopInfo.setShopUrl(user.getShopInfo().getShopUrl());
			AppService.loggedIn = true;
			AppService.loginPending = false;
		}
	}
	/**
	 * Sends the typed phone number with an empty type value. By the time this runs, onClick has
	 * already started the 60-second countdown.
	 */
	private void requestPhoneCode() {

		RequestParams params = new RequestParams();
		params.d("phoneNumber", phoneEdit.getText().toString());
		params.d("type", "");
		
		HttpUtils mAsyncClient = new HttpUtils(5000);
		mAsyncClient.send(HttpRequest.HttpMethod.POST, "http://app.service.example/user/phonecode", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						setShowNetworkError(false);
						handleMsgCodeResponse(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException e,
							String msg) {
						dismissDialog();
						setShowNetworkError(true);
						onConnectivityChanged(getConnectivityStatus());
					}

					@Override
					public void onStart() {
						setShowNetworkError(false);
						showDialog(
								R.string.obtaining_code_to_message,
								false);
					}
				});
		
	}
	
	/**
	 * Handles a code response. "ok" toasts the first RespInfo content, with a smiling icon when
	 * status is "1" and a crying one otherwise. "fail" in logged-in mode reacts only to status
	 * "6", opening the relogin dialog. "fail" in logged-out mode toasts the first message.
	 * Example: message "fail" with status "6" while logged in and loginPending false opens the
	 * dialog and sets loginPending to true.
	 */
	void handleMsgCodeResponse(String msgCodeResp) {
		ResponseResult respResult = ResponseParser
				.parseResponseResult(msgCodeResp);
		if (respResult != null) {

			if (TextUtils.equals("ok", respResult.getMessage())) {

				JSONArray dataArray = ResponseParser
						.parseDataArray(msgCodeResp);
				if (dataArray != null && dataArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser
							.parseRespInfos(dataArray);
					if (respInfos != null && respInfos.size() > 0) {
						String msg = respInfos.get(0).getContent();
						int tipIcon = TextUtils.equals("1", respResult.getStatus()) ?
								R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
						TipsUtils.showToastWithIcon(this, msg + "", tipIcon);
					}
				}
			} else if (TextUtils.equals("fail", respResult.getMessage())) {
				JSONArray dataArray = ResponseParser
						.parseDataArray(msgCodeResp);
				if(isResetMode && currentUser != null) {
					if (TextUtils.equals("6", respResult.getStatus())){
						if (dataArray != null && dataArray.length() > 0) {
							List<RespInfo> respInfos = ResponseParser
									.parseRespInfos(dataArray);
							if (respInfos != null && respInfos.size() > 0) {
								String msg = respInfos.get(0).getContent();
								// loginPending is a shared guard: showReloginDialog sets it, so
								// repeated failures do not stack dialogs, and saveUserSession
								// clears it.
								if (!AppService.loginPending) {
									showReloginDialog(msg);
								}
							}
						}
					}
				} else {
					if (dataArray != null && dataArray.length() > 0) {
						List<RespInfo> respInfos = ResponseParser
								.parseRespInfos(dataArray);
						if (respInfos != null && respInfos.size() > 0) {
							String msg = respInfos.get(0).getContent();
							TipsUtils.showToastWithIcon(this, msg + "",
									R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 显示重新登录对话框
	 * 
	 * @param message
	 */
	private void showReloginDialog(String message) {
		// Set before the dialog shows, so any later status-6 failure skips opening a second
		// dialog.
		AppService.loginPending = true;
		ConfirmDialog relogDialog = new ConfirmDialog(this);
		relogDialog.setTitleAndIconVisible(false, true);
		relogDialog.setIconVisible(true);
		relogDialog.setIcon(R.drawable.ic_red_crying_face);
		relogDialog.setMessage(message + "");
		// The dialog cannot be dismissed with back or an outside touch, so the user must pick
		// relogin, which sends the broadcast, or exit, which finishes this activity.
		relogDialog.setCancelable(false);
		relogDialog.setCanceledOnTouchOutside(false);
		relogDialog.setConfirmText(R.string.re_login);
		relogDialog.setCancelText(R.string.exit);
		relogDialog.setOnDialogButtonClickListener(new ConfirmDialog.OnDialogButtonClickListner() {

			@Override
			public void onDialogButtonClicked(int requestCode, boolean isPositive) {
				if (isPositive) {
					// 重新登录
					sendReloginBroadcast();
				} else {
					finish();
				}
			}
		});
		relogDialog.show();
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered with it in this app process
	 * receive the relogin action.
	 */
	final void sendReloginBroadcast() {
		Intent reloginIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(reloginIntent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBackOrFinish();
			break;
		case R.id.btn_get_phone_msg_code:
			// The countdown starts before the request is sent, so the button stays disabled from
			// the first tick on even if the request fails.
			if (msgCodeTimer != null) {
				msgCodeTimer.start();
			}
			requestPhoneCode();
			break;
		case R.id.btn_confirm:
			submitPasswordReset();
			break;
		case R.id.btn_update_success_confirm:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared by all three fields; it recomputes both buttons from scratch on every edit. Example:
	 * a valid number, a 6-character password and a 3-digit code enable the code button, but
	 * confirm stays off until a fourth code digit is typed.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			getCodeButton.setEnabled(FormatUtils.isPhoneNumber(phoneEdit.getText()
					.toString().trim()));
			confirmButton
					.setEnabled(FormatUtils.isPhoneNumber(phoneEdit.getText()
							.toString().trim())
							&& newPasswordEdit.getText()
									.toString().trim().length() >= 6
							&& codeEdit.getText().toString()
									.trim().length() >= 4
							);
		}
	};
	
	/**
	 * Countdown for the code button. Each tick shows the remaining whole seconds through a format
	 * string, for example 59 400 ms left gives 59. On finish the button is enabled again with the
	 * retry label.
	 */
	private class GetMsgCodeTimerCount extends CountDownTimer {

		public GetMsgCodeTimerCount(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button again because the text watcher may have enabled it
			// after an edit during the countdown.
			if (getCodeButton != null) {
				getCodeButton.setEnabled(false);
			}
			String defaultGetMsgText = String
					.format(resources
							.getString(R.string.reget_msg_code_count_time),
							millisUntilFinished / 1000);
			getCodeButton
					.setText(defaultGetMsgText);
		}

		@Override
		public void onFinish() {
			if (getCodeButton != null) {
				getCodeButton.setEnabled(true);
				getCodeButton
						.setText(resources
								.getString(R.string.reget_msg_code));
			}
		}
	}
	
}
