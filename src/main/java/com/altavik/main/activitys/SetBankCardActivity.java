/*
 * Builds the screen for adding a bank card as a withdrawal account, or editing one that already
 * exists. If the launching intent carries a DepositAccountInfo extra, requestType switches to edit
 * mode and the fields are prefilled; otherwise the finish button posts an add request. The code
 * button starts a 60-second countdown and posts a phone-code request, and tapping the bank row
 * opens BankSelectActivity while bankReceiver listens for ACTION_KEY_SELECT_BANK.
 * ResultDataHandler routes server replies by message code to handleAddResult or
 * handleUpdateResult, which read the static session state in AppService (token, currentUser,
 * shopInfo, loginPending).
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import android.widget.LinearLayout;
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
import com.altavik.main.bean.BankItem;
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.services.AppService;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.CacheManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置银行卡(我的钱包资金提现的新增/修改)
 *
 */

@ContentView(R.layout.set_bank_card_layout)
public class SetBankCardActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants, StorageKeys {
    /**
     * requestType always holds one of these two values, and onClick compares against them to
     * decide whether the finish button adds a new card or updates the old one.
     */
    private static final String typeNewAccount = "req_type_new_account";
    private static final String typeEditAccount = "req_type_edit_old_account";

    /**
     * Codes read by ResultDataHandler: 240 and 330 both go to handleAddResult, 190 goes to
     * handleUpdateResult, and any other code is ignored there.
     */
    public static final int MSG_ADD_RESULT = 240;

    public static final int MSG_ADD_FAILED = 241;

    static final int MSG_UPDATE_RESULT = 190;


    static final int MSG_CODE_FAILED = 191;

    static final int MSG_ADD_RESULT_ALT = 330;

    static final int MSG_EDIT_FAILED = 331;

    /**
     * One client is shared by the add, update and phone-code requests; 5000 is this library's
     * connection timeout in milliseconds.
     */
    private HttpUtils httpClient = new HttpUtils(5000);

    /**
     * Created in onCreate with a weak reference back to this activity.
     */
    ResultDataHandler resultHandler;//结果解析


    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;

    @ViewInject(R.id.ll_bank_select)
    private LinearLayout bankSelectLayout;

    // 银行卡类型
    @ViewInject(R.id.cet_bank_type)
    TextView bankTypeText;

    // 银行卡号
    @ViewInject(R.id.cet_bank_card_code)
    ClearEditText cardNumberInput;

    // 开户银行真实姓名
    @ViewInject(R.id.cet_open_bank_card_realname)
    ClearEditText realNameInput;
    // 电话号码
    @ViewInject(R.id.cet_input_phone_number)
    TextView phoneNumberText;
    // 短信校验码
    @ViewInject(R.id.cet_input_msg_code)
    ClearEditText msgCodeInput;
    // 获取短信校验码
    @ViewInject(R.id.btn_get_msg_code)
    Button getMsgCodeButton;
    // 完成
    @ViewInject(R.id.btn_finish)
    Button finishButton;
    private Resources resources;

    private GetMsgCodeTimerCount msgCodeTimer;

    private CacheManager inputHelper;

    /**
     * Stays null for a new card; fillFormFromIntent sets it from the intent extra, and
     * submitAccountUpdate sends nothing while it is null.
     */
    private DepositAccountInfo depositInfo = null;// 原先的银行卡信息

    /**
     * Defaults to add mode and only fillFormFromIntent switches it to edit mode.
     */
    private String requestType = typeNewAccount;

    private LocalBroadcastManager localBroadcastManager;

    @SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApp.getInstance().addActivity(this);
		// Must run before any @ViewInject field is touched, or the listener setup below would hit
		// null views.
		ViewUtils.inject(this);

		resources=getResources();

		inputHelper= CacheFiles.getDiskCache(this);

		backButton.setOnClickListener(this);
		titleText.setText(R.string.set_bank_card);
		getMsgCodeButton.setOnClickListener(this);
		// Both action buttons start disabled; the countdown's onFinish and the back or destroy
		// paths re-enable the code button.
		getMsgCodeButton.setEnabled(false);

		finishButton.setOnClickListener(this);
		finishButton.setEnabled(false);

		// bankTypeText is a plain TextView, so its watcher fires only when the bank name is set
		// from code, for example by fillFormFromIntent.
		bankTypeText.addTextChangedListener(textWatcher);
		bankSelectLayout.setOnClickListener(this);

		// The watchers are attached before fillFormFromIntent runs, so prefilled text in edit mode
		// triggers them as well.
		cardNumberInput.addTextChangedListener(textWatcher);
		realNameInput.addTextChangedListener(textWatcher);
		phoneNumberText.addTextChangedListener(textWatcher);
		msgCodeInput.addTextChangedListener(textWatcher);
		
		// 60000 ms total with a tick every 1000 ms, so the button text counts down from about 60
		// to 1 seconds.
		msgCodeTimer = new GetMsgCodeTimerCount(60000, 1000);

		resultHandler=new ResultDataHandler(this);

		// The phone field is filled with the logged-in user's name; with no current user it stays
		// empty.
		if (AppService.currentUser!=null) {
			phoneNumberText.setText(AppService.currentUser.getUserName());
		}

		// 如果是修改，App前一个页面，应传过来原有的内容
		fillFormFromIntent();
		registerBankReceiver();
	}

    /**
     * A field initializer runs before onCreate, so the receiver object already exists when
     * registerBankReceiver registers it; onDestroy unregisters it.
     */
    private BroadcastReceiver bankReceiver = new BankSelectReceiver(this);

    private void registerBankReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 创建IntentFilter
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts with this action reach bankReceiver.
        filter.addAction("com.altavik.main.ACTION_KEY_SELECT_BANK");
        localBroadcastManager.registerReceiver(bankReceiver, filter);
    }



	/**
	 * Reads the extra under the key "DepositAccountInfo", the same key
	 * SetDepositActivity.openAccountSetting writes; when it is absent the form stays empty and add
	 * mode is kept.
	 */
	private void fillFormFromIntent() {
		depositInfo = (DepositAccountInfo) this.getIntent().getSerializableExtra("DepositAccountInfo");
		if (depositInfo != null) {
			requestType = typeEditAccount;// 操作类型为修改
			bankTypeText.setText("" + depositInfo.getName());
			cardNumberInput.setText("" + depositInfo.getNameInfo());
			realNameInput.setText("" + depositInfo.getRealName());
		}
	}

	BankItem selectedBank = null;
	/**
	 * Sent as-is by the add request; the update request falls back to the stored short name while
	 * this stays empty.
	 */
	String bankShortName ="";

	private TextWatcher textWatcher = new BankCardTextWatcher(this);


	/**
	 * Posts the form only when a token, user and shop are all present; otherwise the tap does
	 * nothing and shows no message. isDefault is always sent as "0".
	 */
	private void submitNewAccount() {
        String bankTypeString = bankTypeText.getText().toString();
        String cardNumberString = cardNumberInput.getText().toString();
        String realNameString = realNameInput.getText().toString();
        String msgCodeString = msgCodeInput.getText().toString();

        if (!TextUtils.isEmpty(AppService.token) && AppService.currentUser != null && AppService.shopInfo != null) {

			RequestParams params = new RequestParams();

			params.d("shopId", AppService.shopInfo.getShopId());
			params.d("userId", AppService.currentUser.getUserId());
			params.d("cardNo", cardNumberString);
			params.d("cardHolderName", realNameString);// 持卡人名字
			params.d("bankName", bankTypeString);
			params.d("bankShortName", bankShortName);
			params.d("isDefault", "0");//是否默认
			params.d("messageCode", msgCodeString);
			params.d("token", AppService.token);

			httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/fund/withdraw/bank/add", params, new BankCardAddCallback(this));
        }
    }




	private void newEmptyJsonObject() {
		new JSONObject();
	}

	/**
	 * 处理 新增接口的结果
	 */
	private void handleAddResult(String data) {
		// Crying face is the default icon; only status "1" upgrades the toast to the smiling face.
		int iconId = R.drawable.ic_trans_crying_face;
		ResponseResult responseResult = ResponseParser.parseResponseResult(data);
		if (responseResult != null) {
			// Example: message "ok" with status "1" shows a smiling toast, broadcasts the card and
			// closes; "ok" with status "0" shows a crying toast and keeps the screen open.
			if (TextUtils.equals("ok", responseResult.getMessage())) {// 成功
				JSONArray jsonDataArray = ResponseParser.parseDataArray(data);
				if (jsonDataArray != null && jsonDataArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonDataArray);
					if (respInfos != null && respInfos.size() > 0) {
						String successInfo = respInfos.get(0).getContent();
						int messageIcon = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : iconId;

						TipsUtils.showToastWithIcon(this, successInfo, messageIcon);
					}
				}
				// The broadcast is sent before finish so cardNumberInput can still be read for the
				// extra.
				if (TextUtils.equals("1", responseResult.getStatus())) {
					// 发送设置银行卡广播
					sendSetBankBroadcast();
					finish();
				}
			} else if (TextUtils.equals("fail", responseResult.getMessage())) {// 失败
				JSONArray jsonDataArray = ResponseParser.parseDataArray(data);
				// In the "fail" branch, status "6" asks the user to log in again instead of only
				// showing a toast.
				if (TextUtils.equals("6", responseResult.getStatus())) { // 登录超时
					if (jsonDataArray != null && jsonDataArray.length() > 0) {
						List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonDataArray);
						if (respInfos != null && respInfos.size() > 0) {
							String successInfo = respInfos.get(0).getContent();
							// loginPending stops a second relogin dialog from stacking on one
							// already shown.
							if (!AppService.loginPending) {
								showReloginDialog(successInfo);
							}
						}
					}
				} else {
					if (jsonDataArray != null && jsonDataArray.length() > 0) {
						List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonDataArray);
						if (respInfos != null && respInfos.size() > 0) {
							String successInfo = respInfos.get(0).getContent();
							TipsUtils.showToastWithIcon(this, "" + successInfo, R.drawable.ic_trans_crying_face);
						}
					}
				}

			}
		}

	}


	/**
	 * 展示重新登录的弹窗
	 */
	private void showReloginDialog(String secondLine) {
		// Set before the dialog shows, so other replies that arrive meanwhile skip their own
		// dialog.
		AppService.loginPending = true;
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setSingleButton(true);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		
		confirmDialog.setMessage("" + secondLine);
		// Neither back nor an outside tap can dismiss it, so the user must pick one of the two
		// buttons.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new BankCardDialogListener(this));

		confirmDialog.show();
	}


	/**
	 * 发送重新登录的广播
	 */
	final void sendReloginBroadcast() {
		// Local broadcast with action ACTION_KEY_RELOGIN and no extras.
		Intent broadRelogin = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadRelogin);
	}


	/**
	 * 发送设置银行卡的广播
	 */
	private void sendSetBankBroadcast() {
		// 银行卡号
		String accountNum = cardNumberInput.getText().toString();
		// Carries the raw card number as "extra_set_bank"; SetDepositActivity registers for this
		// action.
		Intent broadRelogin = new Intent("com.altavik.main.ACTION_KEY_SET_BANK");
		broadRelogin.putExtra("extra_set_bank", accountNum);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadRelogin);
	}


	/**
	 * 处理 修改的解析结果
	 */
	private void handleUpdateResult(String data) {
		// Unlike handleAddResult, this never finishes the screen, sends no broadcast and gives
		// status "6" no special handling; each reply just shows the server's first message as a
		// toast.
		ResponseResult responseResult = ResponseParser.parseResponseResult(data);
		if (responseResult != null) {
			if (TextUtils.equals("ok", responseResult.getMessage())) {// 成功
				JSONArray jsonDataArray = ResponseParser.parseDataArray(data);
				if (jsonDataArray != null && jsonDataArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonDataArray);
					if (respInfos != null && respInfos.size() > 0) {
						String successInfo = respInfos.get(0).getContent();
						int messageIcon = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;

						TipsUtils.showToastWithIcon(this, "" + successInfo, messageIcon);
					}
				}
			} else if (TextUtils.equals("fail", responseResult.getMessage())) {// 失败
				JSONArray jsonDataArray = ResponseParser.parseDataArray(data);
				if (jsonDataArray != null && jsonDataArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(jsonDataArray);
					if (respInfos != null && respInfos.size() > 0) {
						String successInfo = respInfos.get(0).getContent();
						TipsUtils.showToastWithIcon(this, "" + successInfo, R.drawable.ic_trans_crying_face);
					}
				}
			}
		}
	}

	/**
	 * 请求短信验证码接口
	 */
	private void requestPhoneCode() {
		// The phone number comes from the field filled in onCreate, and "type" is always sent
		// empty.
		RequestParams params = new RequestParams();
		String phoneNumString = phoneNumberText.getText().toString();
		
		params.d("phoneNumber", phoneNumString);
		params.d("type", "");

		httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/user/phonecode", params, new BankCardCodeCallback(this));

	}

	/**
	 * 提交修改账户信息
	 */
	private void submitAccountUpdate() {
		// Runs only in edit mode, since it needs depositInfo, and under the same session check as
		// the add request.
		if (depositInfo != null && !TextUtils.isEmpty(AppService.token)
				&& AppService.currentUser != null && AppService.shopInfo != null) {
			Logger.error(SetBankCardActivity.class,"  \u4fee\u6539\u94f6\u884c\u5361 depositAccountInfo =  " + depositInfo.toString());

			String bankNameString = bankTypeText.getText().toString();
			String cardNumberString = cardNumberInput.getText().toString();
			String realNameString = realNameInput.getText().toString();
            String phoneNumberString = phoneNumberText.getText().toString();
			String msgCodeString = msgCodeInput.getText().toString();

			RequestParams params = new RequestParams();

			params.d("userId", AppService.currentUser.getUserId());
			params.d("nameInfo", cardNumberString);
			params.d("mobileNo", phoneNumberString);
			params.d("messageCode", msgCodeString);
			params.d("name", bankNameString);
			params.d("token", AppService.token);
			// type and withdrawId come from the original record, so the server can tell which
			// stored account to change.
			params.d("type", depositInfo.getTypeName());
			params.d("withdrawId", depositInfo.getWithdrawId());
			params.d("realName", realNameString);
			// Example: if no new bank was picked, bankShortName is "" and the stored record's
			// short name is sent instead.
			params.d("bankShortName", TextUtils.isEmpty(bankShortName) ? depositInfo.getBankShortName() : bankShortName);

			params.d("shopId", AppService.shopInfo.getShopId());
			httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/fund/withdraw/update", params,
					new BankCardEditCallback(this));

		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Stops the countdown before leaving so it no longer updates the button.
			if (msgCodeTimer != null) {
				msgCodeTimer.cancel();
				getMsgCodeButton.setEnabled(true);
			}
			finish();
			break;
		case R.id.btn_get_msg_code:
			if (msgCodeTimer != null) {
				// The countdown starts before the request is sent, so the button is locked for 60
				// s even if the request fails.
				msgCodeTimer.start();
			}
			
			requestPhoneCode();
			break;

		case R.id.btn_finish:
			if (TextUtils.equals(typeNewAccount, requestType)) {
				submitNewAccount();
			} else if (TextUtils.equals(typeEditAccount, requestType)) {// 修改
				submitAccountUpdate();
			}

			break;

		case R.id.ll_bank_select:
			// startActivity returns no result here; the chosen bank can only arrive through the
			// ACTION_KEY_SELECT_BANK broadcast that bankReceiver listens for.
			Intent bankSelectIntent = new Intent(this, BankSelectActivity.class);
			startActivity(bankSelectIntent);

			break;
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
		// Cancelling here stops onTick from writing to the views of a destroyed activity, and
		// unregistering the receiver drops the manager's reference to it.
		if (msgCodeTimer != null) {
			msgCodeTimer.cancel();
			getMsgCodeButton.setEnabled(true);
		}
		if (loadingDialog8 != null) {
			loadingDialog8.dismiss();
		}
		if (localBroadcastManager != null && bankReceiver != null) {
			localBroadcastManager.unregisterReceiver(bankReceiver);
		}
	}

	/**
	 * Locks the code button and shows the remaining seconds on each tick, then restores the button
	 * and its re-get text when the time runs out.
	 */
	private class GetMsgCodeTimerCount extends CountDownTimer {

		public GetMsgCodeTimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (getMsgCodeButton != null) {
				getMsgCodeButton.setEnabled(false);
			}
			// Integer division drops the milliseconds, e.g. 45300 ms left gives 45.
			String reget = String.format(resources.getString(R.string.reget_msg_code_count_time), millisUntilFinished / 1000);
			getMsgCodeButton.setText(reget);
		}

		@Override
		public void onFinish() {
			if (getMsgCodeButton != null) {
				getMsgCodeButton.setEnabled(true);
				getMsgCodeButton.setText(resources.getString(R.string.reget_msg_code));
			}
		}
	}


    LoadingDialog loadingDialog8;

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; if
     * the activity has been collected, the message is dropped.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<SetBankCardActivity> activityRef;

			public ResultDataHandler(SetBankCardActivity activity){
					super();
					activityRef =new WeakReference<SetBankCardActivity>(activity);
					}

        @Override
        public void handleMessage(Message msg) {
            SetBankCardActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ADD_RESULT://添加结果返回
                    activity.handleAddResult((String) msg.obj);
                    break;

                case MSG_ADD_RESULT_ALT:
                    activity.handleAddResult((String) msg.obj);
                    break;

                case MSG_UPDATE_RESULT://修改
                    activity.handleUpdateResult((String) msg.obj);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
