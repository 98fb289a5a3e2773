/*
 * Runs the credit authentication form: real name, ID-card number and an SMS code for the logged-in
 * user's phone. The send-code button starts a 60-second countdown that locks it and requests a
 * code; an observer on the SMS content provider is active from onCreate until onDestroy. The next
 * button checks the ID number, stops the countdown and posts the form with the shop, user and
 * token from AppService. Replies return through ResultDataHandler, keyed by message code. A
 * successful authentication writes the new certification status into the shared shop and user,
 * then moves on to PayDepositActivity.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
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
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.CreditAuthInfo;
import com.altavik.main.bean.CreditAuthResultInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.IdCardValidator;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

@ContentView(value = R.layout.credit_certification_layout)
public class CreditAuthActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {

	/**
	 * Message codes for ResultDataHandler. Result codes carry the response body as a String in
	 * obj; MSG_SEND_CODE_RETRY only resets the send-code button.
	 */
	static final int MSG_CREDIT_AUTH_RETRY = 0x8d;
	static final int MSG_SEND_CODE_RESULT = 0x96;
	static final int MSG_SEND_CODE_RETRY = 0x97;
	private static final int MSG_CREDIT_AUTH_DONE = 0xa0;
	private static final int MSG_SEND_CODE_DONE = 0xa1;
	static final int MSG_CREDIT_AUTH_RESULT = 0x8c;

	private Resources resources;
	@ViewInject(R.id.et_id_name)
	ClearEditText nameEdit;
	@ViewInject(R.id.et_id_code)
	ClearEditText idCodeEdit;
	@ViewInject(R.id.et_input_msg_code)
	ClearEditText msgCodeEdit;
	@ViewInject(R.id.btn_auth_credit_msg_code)
	private Button sendCodeButton;
	@ViewInject(R.id.btn_next)
	Button nextButton;

	private SmsCodeObserver smsObserver;
	/**
	 * Created during field initialisation with this activity, and attached to all three input
	 * fields.
	 */
	private TextWatcher textWatcher = new CreditAuthTextWatcher(this);
	private HttpUtils httpUtils;
	ResultDataHandler resultHandler;

	LoadingDialog loadingDialog4;
	private GetMsgCodeTimerCount msgCodeTimer;

	@ViewInject(R.id.iv_back)
	private ImageView backImage;
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;

	/**
	 * Used twice per tap: by formatIdCode on the raw text and by onClick on the trimmed text.
	 */
	IdCardValidator idCardValidator = new IdCardValidator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before any view field below is touched, since they are null until injection.
		ViewUtils.inject(this);
		MainApp.getInstance().addActivity(this);

		resultHandler = new ResultDataHandler(this);
		// One client with a 5000 ms timeout serves both the code request and the authentication
		// post.
		httpUtils = new HttpUtils(5000);
		resources = getResources();
		// 60000 ms in all with a tick every 1000 ms, so the button counts down whole seconds; for
		// example, 42700 ms left shows 42.
		msgCodeTimer = new GetMsgCodeTimerCount(60 * 1000, 1000);

		titleText.setText(R.string.title_auth_info);
		backImage.setOnClickListener(this);
		nameEdit.addTextChangedListener(textWatcher);
		idCodeEdit.addTextChangedListener(textWatcher);
		msgCodeEdit.addTextChangedListener(textWatcher);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts disabled.
		nextButton.setEnabled(false);

		smsObserver = new SmsCodeObserver(this, new Handler());
		// Watches the SMS provider URI and its descendants; the observer's callbacks run on the
		// main thread through the new Handler, and onDestroy unregisters it.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		smsObserver.setListener(new CreditAuthCodeListener(this));
	}

	/**
	 * Runs the validator on the untrimmed text and, when the flag is true, selects the whole
	 * field; both callers pass the current network state as the flag.
	 */
	private void formatIdCode(boolean blnValidate) {

		String originStr = idCodeEdit.getText().toString();
		idCardValidator.validate(originStr);
		if (blnValidate) {
			idCodeEdit.selectAll();
		}
	}

	private void sendMsgCode() {
		// With no logged-in user no request is made, although onClick has already started the
		// countdown.
		if (AppService.currentUser != null) {
			RequestParams requestParams = new RequestParams();
			// The user name is sent as the phone number, and type is empty.
			requestParams.d("phoneNumber", AppService.currentUser.getUserName());
			requestParams.d("type", "");
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shopservice.example/user/phonecode", requestParams,
					new CreditAuthSmsCallback(this));
		}
	}

	/**
	 * Same parsing as handleAuthResponse, but status "6" gets no relogin here; any "fail" reply
	 * just toasts the first RespInfo content with a crying icon.
	 */
	private void handleMsgCodeResponse(String connectivityStatus) {
		ResponseResult response = ResponseParser.parseResponseResult(connectivityStatus);
		if (response != null) {
			if (TextUtils.equals("ok", response.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(connectivityStatus);
				if (array != null && array.length() > 0) {
					List<RespInfo> resps = ResponseParser.parseRespInfos(array);
					if (resps != null && resps.size() > 0) {
						String strMsg = resps.get(0).getContent();
						int iconId = TextUtils.equals("1", response.getStatus()) ? R.drawable.ic_trans_smilling_face
								: R.drawable.ic_trans_crying_face;
						TipsUtils.showToastWithIcon(this, "" + strMsg, iconId);
					}
				}

			} else if (TextUtils.equals("fail", response.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(connectivityStatus);
				if (array != null && array.length() > 0) {
					List<RespInfo> resps = ResponseParser.parseRespInfos(array);
					if (resps != null && resps.size() > 0) {
						TipsUtils.showToastWithIcon(this, "" + resps.get(0).getContent(), R.drawable.ic_trans_crying_face);
					}
				}
			}

		}
	}

	private void showReloginDialog(String result) {
		// Set before showing so later status-"6" replies do not open another dialog while this one
		// is up.
		AppService.loginPending = true;
		final ConfirmDialog reloginDialog = new ConfirmDialog(this);
		reloginDialog.setTitleAndIconVisible(false, true);
		reloginDialog.setMessage("" + result);
		reloginDialog.setCancelable(false);
		reloginDialog.setCanceledOnTouchOutside(false);
		reloginDialog.setConfirmText(R.string.re_login);
		reloginDialog.setCancelText(R.string.exit);
		reloginDialog.setOnDialogButtonClickListener(new CreditAuthReloginDialogListener(this));
		reloginDialog.show();
	}

	/**
	 * Final and package-private; reaches only receivers registered with this process's
	 * LocalBroadcastManager.
	 */
	final void sendReloginBroadcast() {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void submitCreditAuth() {
		// Returns silently when the shop, the user or the token is missing, so nothing is sent and
		// no feedback appears.
		if (AppService.shopInfo == null || AppService.currentUser == null || TextUtils.isEmpty(AppService.token)) {
			return;
		}
		String realName = nameEdit.getText().toString();
		String identityCard = idCodeEdit.getText().toString();
		String securityCode = msgCodeEdit.getText().toString();

		CreditAuthInfo authInfo = new CreditAuthInfo();
		authInfo.setShopId(AppService.shopInfo.getShopId());
		authInfo.setRealName(realName);
		authInfo.setIdentityCard(identityCard);
		authInfo.setSecurityCode(securityCode);
		authInfo.setUserName(AppService.currentUser.getUserName());

		// Values are copied from the CreditAuthInfo into form fields, except userId, which is read
		// straight from the current user.
		RequestParams requestParams = new RequestParams();
		requestParams.d("shopId", authInfo.getShopId());
		requestParams.d("userId", AppService.currentUser.getUserId());
		requestParams.d("token", AppService.token);
		requestParams.d("securityCode", authInfo.getSecurityCode());
		requestParams.d("identityCard", authInfo.getIdentityCard());
		requestParams.d("realName", authInfo.getRealName());
		requestParams.d("userName", authInfo.getUserName());

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shopservice.example/user/credit_auth", requestParams,
				new CreditAuthCallback(this));
	}

	/**
	 * Success needs message "ok" and status "1" together; "ok" with another status does nothing. A
	 * "fail" reply raises the relogin dialog for status "6" when none is pending, and otherwise
	 * toasts the first RespInfo content.
	 */
	private void handleAuthResponse(String connectivityStatus) {
		ResponseResult response = ResponseParser.parseResponseResult(connectivityStatus);
		if (response != null) {
			if (TextUtils.equals("ok", response.getMessage()) && TextUtils.equals("1", response.getStatus())) {
				JSONArray array = ResponseParser.parseDataArray(connectivityStatus);
				if (array != null && array.length() > 0) {
					List<CreditAuthResultInfo> resps = ResponseParser.parseCreditAuthResults(array);
					if (resps != null && resps.size() > 0) {
						onAuthSuccess(resps.get(0));
					}
				}
			} else if (TextUtils.equals("fail", response.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(connectivityStatus);
				if (array != null && array.length() > 0) {
					List<RespInfo> resps = ResponseParser.parseRespInfos(array);
					if (resps != null && resps.size() > 0) {
						String strMsg = resps.get(0).getContent();
						if (TextUtils.equals("6", response.getStatus())) {
							if (!AppService.loginPending) {
								showReloginDialog(strMsg);
							}
						} else {
							TipsUtils.showToastWithIcon(this, "" + strMsg, R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	/**
	 * Ignores a null result or one with an empty credit id. Otherwise it writes the same status
	 * into both shared beans, toasts the server text and replaces this screen with
	 * PayDepositActivity.
	 */
	public void onAuthSuccess(CreditAuthResultInfo authResp) {
		if (authResp != null && !TextUtils.isEmpty(authResp.getCreditId())) {
			AppService.shopInfo.setCertStatus(authResp.getCreditStatus());
			AppService.currentUser.setCertStatus(authResp.getCreditStatus());
			TipsUtils.showToastWithIcon(this, authResp.getContent(), R.drawable.ic_trans_smilling_face);
			openActivityAndFinish(PayDepositActivity.class);
		}
	}

	/**
	 * Stops the countdown and restores the button at once; used on back, before submitting, from
	 * the retry message and in onDestroy.
	 */
	private void resetMsgCodeButton() {
		if (msgCodeTimer != null) {
			msgCodeTimer.cancel();
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(resources.getString(R.string.reget_msg_code));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer here stops further ticks from updating the button after the
		// activity is destroyed.
		resetMsgCodeButton();
		if (loadingDialog4 != null) {
			loadingDialog4.dismiss();
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			resetMsgCodeButton();
			finish();
			break;
		case R.id.btn_auth_credit_msg_code:
			// The countdown starts whether or not the network is up, while the code request is
			// sent only when it is.
			formatIdCode(isNetworkAvailable());
			if (msgCodeTimer != null) {
				msgCodeTimer.start();
			}
			if (isNetworkAvailable()) {
				sendMsgCode();
			}
			break;
		case R.id.btn_next:
			formatIdCode(isNetworkAvailable());
			// Only the trimmed text decides validity; a failure shows a toast and sends nothing.
			String originStr = idCodeEdit.getText().toString().trim();
			if (idCardValidator.validate(originStr)) {
				if (isNetworkAvailable()) {
					// Stops the countdown before posting so the send button is usable again
					// straight away.
					resetMsgCodeButton();
					submitCreditAuth();
				}
			} else {
				TipsUtils.showToastResId(this, R.string.idcard_invalidate_fail, R.drawable.ic_trans_crying_face);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static, and holding only a weak reference, so pending replies do not keep the activity
	 * alive; replies that arrive after it is gone are dropped.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<CreditAuthActivity> activityWeakReference;

		public ResultDataHandler(CreditAuthActivity creditAuthActivity) {
			activityWeakReference = new WeakReference<CreditAuthActivity>(creditAuthActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			CreditAuthActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_CREDIT_AUTH_RESULT:
				activity.handleAuthResponse((String) msg.obj);
				break;
			case MSG_SEND_CODE_RESULT:
				activity.handleMsgCodeResponse((String) msg.obj);
				break;
			case MSG_SEND_CODE_RETRY:
				activity.resetMsgCodeButton();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * An inner class, so every tick and the finish call act directly on this activity's
	 * sendCodeButton and resources.
	 */
	private class GetMsgCodeTimerCount extends CountDownTimer {
		public GetMsgCodeTimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(false);
			}
			// Seconds left come from integer division, so 59999 ms shows 59.
			String format = String.format(resources.getString(R.string.reget_msg_code_count_time),
					millisUntilFinished / 1000);
			sendCodeButton.setText(format);
		}

		@Override
		public void onFinish() {
			// Reached after the full minute with no reset; it restores the button the same way
			// resetMsgCodeButton does.
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(resources.getString(R.string.reget_msg_code));
			}
		}
	}
}
