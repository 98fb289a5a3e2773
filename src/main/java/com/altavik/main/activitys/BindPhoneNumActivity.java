/*
 * Lets a logged-in user bind a phone number with an SMS code. updateSubmitState runs at the end of
 * onCreate, and both inputs share a watcher built from this activity. It enables the get-code
 * button only for a valid phone number, and the finish action once a number is entered and the
 * code has at least four characters. Get-code starts a 60-second countdown and posts the number,
 * and finish posts user id, token, number and code. BindPhoneNumberHandler dispatches response
 * messages by type to handleSendCodeResponse, handleUpdateResponse or resetGetCodeButton. An SMS
 * content observer is registered in onCreate and unregistered in onDestroy.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.altavik.main.bean.CreditAuthResultInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

/**
 * 绑定手机号码
 * 
 */
@ContentView(R.layout.bind_phonenumber_main_layout)
public class BindPhoneNumActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {

	// 顶部的返回imageview
	@ViewInject(R.id.iv_back)
	private ImageView ivBack;

	// 标题显示
	@ViewInject(R.id.tv_title_content)
	private TextView titleView;

	// 右侧的按钮
	@ViewInject(R.id.tv_right_action)
	private TextView rightActionView;

	@ViewInject(R.id.et_account_text)
	private ClearEditText phoneEdit;
	@ViewInject(R.id.et_verfi_code_text)
	ClearEditText codeEdit;

	@ViewInject(R.id.btn_get_msg_code)
	private Button getCodeButton;

	/**
	 * Counts down 60000 ms in 1000 ms ticks, keeping the get-code button disabled meanwhile.
	 */
	private GetMsgCodeTimerCount timerCount;

	BindPhoneNumberHandler handler;
	static final int MSG_SEND_CODE = 0X0096;
	static final int MSG_RETRY = 0X0097;
	static final int MSG_UPDATE_PHONE = 0X00ca;
	static final int MSG_UPDATE_PHONE_EMPTY= 0X00cb;	//绑定手机号返回为空

	/**
	 * One client with a 5000 ms timeout, shared by the code request and the bind request.
	 */
	private HttpUtils httpClient;
	private SmsCodeObserver smsObserver;

	LoadingDialog loadingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);

		titleView.setText(getResources().getString(
				R.string.bind_phone_number));
		rightActionView.setText(getResources().getString(R.string.finish));
		rightActionView.setVisibility(View.VISIBLE);
		rightActionView.setOnClickListener(this);
		setShowNetworkError(false);

		ivBack.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		phoneEdit.addTextChangedListener(textWatcher);
		codeEdit.addTextChangedListener(textWatcher);

		timerCount = new GetMsgCodeTimerCount(60000, 1000);

		handler = new BindPhoneNumberHandler(this);
		httpClient = new HttpUtils(5000);
		
		smsObserver = new SmsCodeObserver(this, new Handler());
		// Watches the SMS provider with notifyForDescendants set, so changes under child URIs also
		// notify; onDestroy unregisters it.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

		smsObserver.setListener(new BindPhoneCodeListener(this));
		
		updateSubmitState();
		
	}

	/**
	 * Field initializers run when the activity is constructed, so this watcher already exists when
	 * onCreate attaches it to both edits.
	 */
	private TextWatcher textWatcher = new BindPhoneTextWatcher(this);
	
	final void updateSubmitState(){
		
		String phoneText = phoneEdit.getText().toString().trim();
		boolean hasPhone = false;
		if (FormatUtils.isPhoneNumber(phoneText)) {
			hasPhone = true;
		}
		
		getCodeButton.setEnabled(hasPhone);
		
		boolean phoneEmpty = false;
		// phoneEmpty becomes true for any non-blank number and msgCodeEmpty for a code of four or
		// more characters. For example, phone "1" with code "1234" enables finish while get-code
		// stays disabled.
		if(phoneText.length() > 0){
			phoneEmpty = true;
		}
		boolean msgCodeEmpty = false;
		String codeText = codeEdit.getText().toString().trim();
		if (codeText.length() >= 4) {
			msgCodeEmpty = true;
		}
		boolean submitEnable = phoneEmpty && msgCodeEmpty;
		setSubmitEnabled(submitEnable);
		// Text colour follows the enabled state of the finish action.
		if(submitEnable){
			rightActionView.setTextColor(getResources().getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
		}else{
			rightActionView.setTextColor(getResources().getColor(R.color.text_color_bright));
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown stops later ticks from updating the button after destroy.
		resetGetCodeButton();
		
		if (smsObserver != null){
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		MainApp.getInstance().removeActivity(this);
	}

	private boolean hasLoginInfo() {
		// Requires a current user, a non-empty token and shop info; without all three,
		// submitPhoneNumber sends nothing and gives no feedback.
		return (AppService.currentUser != null
				&& !TextUtils.isEmpty(AppService.token) && AppService.shopInfo != null) ? true
				: false;
	}

	void setSubmitEnabled(boolean enable) {
		rightActionView.setEnabled(enable);
	}
	
	/**
	 * 绑定手机号码
	 */
	private void submitPhoneNumber() {
		if (hasLoginInfo()) {
			String phoneNum = phoneEdit.getText().toString().trim();
			String msgCode = codeEdit.getText().toString().trim();
			
			RequestParams params = new RequestParams();
			params.d("userId", AppService.currentUser.getUserId());
			params.d("phoneNumber", phoneNum);
			params.d("messageCode", msgCode);
			params.d("token", AppService.token);
			params.d("userName", AppService.currentUser.getUserName());
			
			httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shop-api.example/user/updatePhoneNumber", params, new BindPhoneCallback(this));
		}
	}

	/**
	 * 绑定手机号码响应
	 * 
	 * @param re
	 */
	private void handleUpdateResponse(String re) {
		ResponseResult result = ResponseParser.parseResponseResult(re);
		if (result != null) {
			// Success needs message "ok" and status "1". The trimmed number is stored on the
			// current user, then the first credit-auth result is toasted and the screen closes.
			if (TextUtils.equals("ok", result.getMessage())
					&& TextUtils
							.equals("1", result.getStatus())) {
				if (phoneEdit != null) {
					AppService.currentUser.setPhoneNumber(phoneEdit.getText().toString().trim());
				}

				JSONArray jsonArray = ResponseParser.parseDataArray(re);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<CreditAuthResultInfo> cList = ResponseParser.parseCreditAuthResults(jsonArray);
					if (cList != null && cList.size() > 0) {
						showAuthResult(cList.get(0));
					}
				}
			} else if (TextUtils.equals("fail",
					result.getMessage())) {
				// On "fail", the first RespInfo's content is the tip shown to the user.
				JSONArray jsonArray = ResponseParser.parseDataArray(re);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RespInfo> rList = ResponseParser
							.parseRespInfos(jsonArray);
					if (rList != null && rList.size() > 0) {
						String tip = rList.get(0).getContent();
						// 状态 6: 需要重新登录
						if (TextUtils
								.equals("6",
										result.getStatus())) {
							// AppService.loginPending is set by showReloginDialog, so repeated
							// status-6 failures do not stack dialogs.
							if (!AppService.loginPending) {
								showReloginDialog(tip);
							}
						} else {
							TipsUtils.showToastWithIcon(
									BindPhoneNumActivity.this, "" + tip,
									R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	private void showReloginDialog(String tips) {
		// Set before the dialog appears so any concurrent failure path sees it already pending.
		AppService.loginPending = true;
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setMessage("" + tips);
		// Cannot be dismissed by back or outside touch; the user must choose re-login or exit.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new BindPhoneDialogListener(this));
		confirmDialog.show();

	}

	final void sendReloginBroadcast() {
		Intent broadIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		// A local broadcast, delivered only to receivers registered with LocalBroadcastManager in
		// this app.
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
	}

	public void showAuthResult(CreditAuthResultInfo info) {
		// A null result does nothing; otherwise the screen toasts and finishes.
		if (info != null) {
			TipsUtils.showToastWithIcon(BindPhoneNumActivity.this, info.getContent(),
					R.drawable.ic_trans_smilling_face);
			finish();
		}
	}

	/**
	 * 处理发送验证码响应
	 * 
	 * @param re
	 */
	private void handleSendCodeResponse(String re) {
		ResponseResult result = ResponseParser.parseResponseResult(re);
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray jsonArray = ResponseParser.parseDataArray(re);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RespInfo> rList = ResponseParser.parseRespInfos(jsonArray);
					if (rList != null && rList.size() > 0) {
						String tip = rList.get(0).getContent();
						boolean isSuc = false;
						// Even with message "ok", only status "1" gets the smiling icon; any other
						// status shows the crying icon with the same tip.
						if(TextUtils.equals("1", result.getStatus())){
							isSuc = true;
						}
						int tipRes = isSuc? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
						TipsUtils.showToastWithIcon(BindPhoneNumActivity.this, "" + tip, tipRes);
					}
				}

			} else if (TextUtils.equals("fail",
					result.getMessage())) {
				JSONArray jsonArray = ResponseParser.parseDataArray(re);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RespInfo> rList = ResponseParser
							.parseRespInfos(jsonArray);
					if (rList != null && rList.size() > 0) {
						String tip = rList.get(0).getContent();
						TipsUtils.showToastWithIcon(BindPhoneNumActivity.this,
								"" + tip, R.drawable.ic_trans_crying_face);
					}
				}
			}
		}
	}

	/**
	 * Non-static, so it reaches the activity's button and resources directly.
	 */
	private class GetMsgCodeTimerCount extends CountDownTimer {
		public GetMsgCodeTimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (getCodeButton != null) {
				getCodeButton.setEnabled(false);
			}
			// Integer division truncates, e.g. 59400 ms left shows 59.
			String text = String.format(
					getResources().getString(
							R.string.reget_msg_code_count_time),
					millisUntilFinished / 1000);
			getCodeButton.setText(text);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (getCodeButton != null) {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getResources().getString(
						R.string.reget_msg_code));
			}
		}
	}

	private void resetGetCodeButton() {
		// Runs on destroy and on MSG_RETRY; only touches the button once the timer exists,
		// restoring the enabled "get again" text.
		if (timerCount != null) {
			timerCount.cancel();
			getCodeButton.setEnabled(true);
			getCodeButton.setText(getResources()
					.getString(R.string.reget_msg_code));
		}
	}

	private void requestMsgCode() {
		// Needs only a current user, not the full login check used for binding.
		if(AppService.currentUser != null){
			RequestParams params = new RequestParams();
			params.d("phoneNumber", phoneEdit.getText().toString().trim());
			params.d("type", "");

			httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shop-api.example/user/phonecode", params, new BindPhoneSmsCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_get_msg_code:
			if (isNetworkAvailable()) {
				// The countdown starts before the request goes out, so the button stays locked for
				// 60 s unless a MSG_RETRY resets it earlier.
				if (timerCount != null) {
					timerCount.start();
				}
				requestMsgCode();
			} else {
				// Offline: enables the network-error display and reports the current connectivity
				// status through onConnectivityChanged.
				setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		case R.id.tv_right_action:
			if (isNetworkAvailable()) {
				submitPhoneNumber();
			} else {
				setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Weak reference so queued responses neither keep a destroyed activity alive nor reach it.
	 */
	static class BindPhoneNumberHandler extends android.os.Handler {
		WeakReference<BindPhoneNumActivity> weakReference;

		public BindPhoneNumberHandler(BindPhoneNumActivity activity) {
			weakReference = new WeakReference<BindPhoneNumActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BindPhoneNumActivity activity = weakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case MSG_SEND_CODE:
				activity.handleSendCodeResponse((String) msg.obj);
				break;
			case MSG_UPDATE_PHONE:
				activity.handleUpdateResponse((String) msg.obj);
				break;
			case MSG_RETRY:
				activity.resetGetCodeButton();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

}
