/*
 * Registers a new account from a phone number, password and SMS verification code. onCreate reads
 * a push device token, registers an SMS content observer that fills in the code, and calls
 * setupListeners, which gates the buttons with isFormValid and prepares a 60-second countdown. The
 * code button posts to the phone-code endpoint and hands the raw response to ResultDataHandler,
 * which calls handleCodeResponse only if the activity is still reachable. The register button
 * builds a LoginInfo and runs a RegisterRequester, whose listener drives the progress dialog and
 * closes the screen on success. The back key, the back icon and onDestroy all cancel the
 * registration task.
 */
package com.altavik.main.activitys;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.login.LoginInfo;
import com.altavik.main.login.RegisterRequester;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

/**
 * @ClassName RegisterActivity.java
 * @Description 注册类
 */
@ContentView(R.layout.register_layout)
public class RegisterActivity extends BaseIMEActivity implements View.OnClickListener, 
											AppConstants, StorageKeys{
	
	/**
	 * The what value requestRegisterCode uses to pass the code response to ResultDataHandler.
	 */
	static final int MSG_CODE_RESULT = 190;
	static final int MSG_CODE_FAILED = MSG_CODE_RESULT + 1;
	
	private Resources resources;
	
	private PushAgent pushAgent;
    /**
     * Push registration id read in onCreate and sent with the registration request; it is an empty
     * string until then.
     */
    String deviceToken = "";
    
    private HttpUtils httpClient;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the main
     * thread's looper; it holds the activity only weakly.
     */
    ResultDataHandler resultHandler;
    
	@ViewInject(R.id.iv_back)
	private ImageView backView;
	
    @ViewInject(R.id.et_account_text)
	ClearEditText accountEdit;

	@ViewInject(R.id.et_password_text)
	ClearEditText passwordEdit;

	@ViewInject(R.id.et_verfi_code_text)
	ClearEditText codeEdit;

	@ViewInject(R.id.tv_get_msg_code)
	Button getCodeButton;

	@ViewInject(R.id.tv_reg)
	TextView registerButton;
	
	private GetMsgCodeTimerCount msgCodeTimer;
	
	RegisterRequester registerTask;
	
	private SmsCodeObserver smsObserver;
	
	/**
	 * Set when a registration starts, and cleared in onRequestFinish and when a code is requested.
	 */
	boolean isRegistering = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);
		
		httpClient = new HttpUtils(5000);
		resultHandler = new ResultDataHandler(this);
		
		resources = this.getResources();
		pushAgent = PushAgent.getInstance(RegisterActivity.this);
		pushAgent.enable();
	    pushAgent.onAppStart();
	    pushAgent.setPushCheck(false);
	    
	    // 获取 push token
	    deviceToken = UmengRegistrar.getRegistrationId(RegisterActivity.this);
	    Logger.error(RegisterActivity.class, " device_token >>>> = " + deviceToken);
	    
		backView.setOnClickListener(this);
		
		// 监听短信，自动填入验证码
		smsObserver = new SmsCodeObserver(this, new Handler());
		// Observes the SMS content provider including descendant URIs; it is unregistered in
		// onDestroy.
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true,smsObserver);
		smsObserver.setListener(new RegisterSmsListener(this));
		setupListeners();
	}
	
	private void setupListeners() {
		// The initial button states use the same checks as the text watcher, so the buttons match
		// whatever the fields hold before any edit.
		getCodeButton.setEnabled(FormatUtils.isPhoneNumber(accountEdit.getText().toString()));
		getCodeButton.setOnClickListener(this);
		
		registerButton.setEnabled(isFormValid());
		registerButton.setOnClickListener(this);
		msgCodeTimer = new GetMsgCodeTimerCount(60 * 1000, 1 * 1000);
		
		accountEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
		codeEdit.addTextChangedListener(textWatcher);
	}
	
	/**
	 * True only when the account passes the phone-number check, the trimmed password has at least
	 * 6 characters and the trimmed code has at least 4. Example: "  12345 " as the password trims
	 * to 5 characters and fails. The account, unlike the other two fields, is checked untrimmed.
	 */
	final boolean isFormValid() {
	    return FormatUtils.isPhoneNumber(accountEdit.getText().toString())
	            && passwordEdit.getText().toString().trim().length() >= 6
	            && codeEdit.getText().toString().trim().length() >= 4;
	}
	
	
	/**
	 * Back is consumed and routed through finishWithCancel so a running registration is cancelled
	 * first; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishWithCancel();
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	
	private void finishWithCancel() {
		if (registerTask != null && !registerTask.isCancelled()) {
			registerTask.cancel();
		}
		finish();
	}
	
	/**
	 * onRequestFinish clears isRegistering and re-enables the register button from the current
	 * fields. A failure string is parsed by handleCodeResponse, so a "fail" message becomes a
	 * crying-face toast. On success the server message is toasted and the screen closes, but only
	 * when a RespInfo is supplied.
	 */
	private RegisterRequester.RegisterListener registerCallback = new RegisterRequester.RegisterListener() {
		
		@Override
		public void onRequestStart(int requestCode) {
			setShowNetworkError(false);
			showDialog(R.string.registering, false);
		}
		
		@Override
		public void onRequestFinish(int requestCode) {
			isRegistering = false;
			registerButton.setEnabled(isFormValid());
			dismissDialog();
		}
		
		@Override
		public void onRequestFailed(int requestCode, String verifyCodeString) {
			setShowNetworkError(true);
			handleCodeResponse(verifyCodeString);
		}
		
		@Override
		public void onRequestSuccess(int requestCode, RespInfo respInfo) {
			setShowNetworkError(false);
			if (respInfo != null) {
				TipsUtils.showToastWithIcon(RegisterActivity.this, "" + respInfo.getContent(), R.drawable.ic_trans_smilling_face);
				finish();
			}
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Both buttons are recomputed on every edit of any of the three fields.
			getCodeButton.setEnabled(FormatUtils.isPhoneNumber(accountEdit.getText().toString()));
			registerButton.setEnabled(isFormValid());
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishWithCancel();
			break;
		case R.id.tv_reg:
			// Without a network no request is attempted. The error flag is set and the current
			// connectivity status goes to the base class instead.
			if (isNetworkAvailable()) {
				submitRegister();
			} else {
				setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		case R.id.tv_get_msg_code:
			if (isNetworkAvailable()) {
				// The countdown starts before the request is sent, so the button stays disabled
				// even if the request fails.
				if (msgCodeTimer != null) {
					msgCodeTimer.start();
				}
				requestRegisterCode();
			} else {
				setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
		default:
			break;
		}
	}
	
	/**
	 * Values are trimmed before being packed into LoginInfo with the device token. The requester
	 * is kept in registerTask so back navigation and onDestroy can cancel it.
	 */
	private void submitRegister() {
		isRegistering = true;
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String verifyCode = codeEdit.getText().toString().trim();
		LoginInfo regInfo = new LoginInfo();
		regInfo.setUserName(account);
		regInfo.setPassword(password);
		regInfo.setDeviceToken(deviceToken);
		regInfo.setVerifyCode(verifyCode);
		registerTask = new RegisterRequester(RegisterActivity.this, pushAgent, regInfo);
		registerTask.setRegisterListener(registerCallback);
		registerTask.start();
	}
	
	/**
	 * 获取手机验证码
	 */
	private void requestRegisterCode() {
		isRegistering = false;
		RequestParams params = new RequestParams();
		params.d("phoneNumber", accountEdit.getText().toString());
		params.d("type", "1");
		httpClient.send(HttpRequest.HttpMethod.POST, "http://app.service.example/user/phonecode", 
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						setShowNetworkError(false);
						// The raw response goes through resultHandler instead of being handled
						// here, so it is dropped if the activity has been collected before the
						// message runs.
						Message msg = resultHandler.obtainMessage(MSG_CODE_RESULT, responseInfo.result);
						resultHandler.sendMessage(msg);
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
	 * 处理获取验证码返回的数据
	 */
	private void handleCodeResponse(String resultCodeResp) {
		// "ok" toasts the first RespInfo content, with a smiling icon for status "1" and a crying
		// one otherwise. "fail" toasts the first content with a crying icon. Any other message, a
		// null parse result or an empty data array shows nothing.
		ResponseResult respResult = ResponseParser
				.parseResponseResult(resultCodeResp);
		if (respResult != null) {

			if (TextUtils.equals("ok", respResult.getMessage())) {

				JSONArray dataArray = ResponseParser
						.parseDataArray(resultCodeResp);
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
						.parseDataArray(resultCodeResp);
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
        if (smsObserver != null) {
        	this.getContentResolver().unregisterContentObserver(smsObserver);
        }
        // Cancels the registration request so its listener does not run against a destroyed
        // screen.
        if (registerTask != null) {
        	registerTask.cancel();
        }
        if (msgCodeTimer != null) {
        	msgCodeTimer.cancel();
        }
    }
	
	/**
	 * Same countdown as on the reset screen. Each tick shows the whole seconds left, for example
	 * 42 300 ms gives 42, and finish enables the code button with the retry label.
	 */
	private class GetMsgCodeTimerCount extends CountDownTimer {

		public GetMsgCodeTimerCount(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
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
	
	
	/**
	 * Static, so it holds no implicit reference to the activity. The WeakReference lets the
	 * activity be collected while a message is queued, and handleMessage checks for null before
	 * using it.
	 */
	static class ResultDataHandler extends Handler {
		
		WeakReference<RegisterActivity> activityWeakReference;
		
		public ResultDataHandler(RegisterActivity activity) {
			activityWeakReference = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final RegisterActivity theActivity = activityWeakReference.get();
			switch (msg.what) {
				case MSG_CODE_RESULT:
					// 界面可能已被回收
					if (theActivity != null) {
						theActivity.handleCodeResponse((String)msg.obj);
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}
