/*
 * Drives the cash-withdrawal screen for the signed-in shop user, using the shared globals in
 * AppService for the user, shop and token. Each onResume posts a withdraw-init request whose
 * response, handled in handleInitResponse, fills the income figures, sets maxCashAmount, loads the
 * account list behind the popup and selects an account. The user requests an SMS code, which
 * starts a 60-second countdown, then enters an amount and the code. The launch button checks
 * certification, the account's real name and the amount against maxCashAmount before
 * submitWithdraw posts the request. handleWithdrawResponse shows the result in a dialog and
 * reloads the init data.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @ClassName: DepositCashActivity
 * @Description: 现金提现
 */
@ContentView(R.layout.deposit_cash_main_layout)
public class DepositCashActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {

	/**
	 * ResultDataHandler has a case only for MSG_RESULT, whose obj it passes to handleInitResponse
	 * as the raw response string.
	 */
	static final int MSG_RESULT = 320;
	static final int MSG_RETRY = 321;

	private Resources resources;

	@ViewInject(R.id.iv_back)
	private ImageView ivBack;

	/**
	 * 修改提现账号
	 */
	@ViewInject(R.id.tv_update_cash_withdrawal_account)
	private TextView tvUpdateAccount;

	/**
	 * 短信验证码输入区, 手动输入框
	 */
	@ViewInject(R.id.cet_input_msg_code)
	ClearEditText msgCodeInput;

	/**
	 * 发起提现按钮
	 */
	@ViewInject(R.id.btn_launch_cash_withdrawal)
	Button launchButton;

	/**
	 * 获取短信验证码按钮
	 */
	@ViewInject(R.id.btn_get_msg_code)
	private Button getMsgCodeButton;

	@ViewInject(R.id.tv_line)
	TextView lineText;

	LoadingDialog dialog;

	/**
	 * get msg code Timer button time count
	 */
	private GetMsgCodeTimerCount msgCodeTimer;

	private ImageLoader imageLoader;

	/**
	 * Also schedules the delayed drop-down runnable from onClick, not only result messages.
	 */
	ResultDataHandler resultHandler;

	/**
	 * 店铺头像本地缓存图片
	 */
	private Bitmap shopAvatarBitmap;

	/**
	 * 短信验证码观察者
	 */
	private SmsCodeObserver smsObserver;

	/**
	 * Both the popup and its adapter are rebuilt by initAccountPopup on every resume with network.
	 */
	PopupWindow accountPopup;
	private DepositAccountAdapter accountAdapter;

	/**
	 * 提现对应的账号名称
	 */
	@ViewInject(R.id.tv_shop_account_name)
	private TextView tvShopAccountName;

	/**
	 * 累计收益
	 */
	@ViewInject(R.id.tv_dtotal_income_num)
	private TextView tvTotalIncome;

	/**
	 * 可提现金额
	 */
	@ViewInject(R.id.tv_can_deposit_num)
	private TextView tvCanDeposit;

	/**
	 * 提现处理中的金额
	 */
	@ViewInject(R.id.tv_depositing_num)
	private TextView tvDepositing;

	/**
	 * 已提现的金额
	 */
	@ViewInject(R.id.tv_deposited_num)
	private TextView tvDeposited;

	/**
	 * 选择其他账户提现按钮
	 */
	@ViewInject(R.id.ll_select_deposit_account)
	private LinearLayout layoutSelectAccount;

	/**
	 * 账户类型
	 */
	@ViewInject(R.id.tv_get_cash_name)
	private TextView tvAccountType;

	/**
	 * 账户所有者姓名
	 */
	@ViewInject(R.id.tv_collection_name_default)
	private TextView tvCollectionName;

	/**
	 * 展开/收起其他账户列表
	 */
	@ViewInject(R.id.iv_expand_account_deposit)
	ImageView ivExpandAccount;

	/**
	 * 输入提现的金额
	 */
	@ViewInject(R.id.cet_cash_withdrawal)
	ClearEditText cashInput;

	/**标题*/
	@ViewInject(R.id.tv_title_content)
	private TextView tvTitle;

	/**提现记录*/
	@ViewInject(R.id.tv_right_action)
	private TextView tvRightAction;


	/**店铺头像*/
	@ViewInject(R.id.civ_shop_avatar)
	private CircleImageView shopAvatarView;


	/**信用认证标志*/
	@ViewInject(R.id.iv_credit_has_auth)
	private ImageView ivCreditAuth;


	/**可提现的最大金额*/
	String maxCashAmount = "";

	/**
	 * 服务器返回的账户信息数据数组json
	 */
	private String accountJson = "";

	/**
	 * Starts empty, so the adapter reports zero rows until an init response succeeds.
	 * handleInitResponse replaces the whole list rather than editing it, and the adapter reads
	 * this field on each call, so notifyDataSetChanged picks up the new list.
	 */
	List<DepositAccountInfo> accountList = new ArrayList<DepositAccountInfo>();

	/**
	 * 当前选中的提现账户
	 */
	DepositAccountInfo selectedAccount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills every @ViewInject field, so it must run before any of those views is touched
		// below.
		ViewUtils.inject(this);
		MainApp.getInstance().addActivity(this);

		resources = this.getResources();

		tvRightAction.setVisibility(View.VISIBLE);
		tvRightAction.setText(R.string.deposit_records);
		tvRightAction.setOnClickListener(this);

		smsObserver = new SmsCodeObserver(this, new Handler());
		// 注册短信变化监听
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);

		smsObserver.setListener(new DepositCashCodeCallback(this));
		//图片加载工具
		imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();
		// Shows the nickname, falling back to the user name when the nickname is empty.
		if (AppService.currentUser != null) {
			//提现账号
			tvShopAccountName.setText(TextUtils.isEmpty(AppService.currentUser.getNickName()) ? AppService.currentUser
					.getUserName() : AppService.currentUser.getNickName());
		}

		resultHandler = new ResultDataHandler(this);

		//创建验证码倒计时
		msgCodeTimer = new GetMsgCodeTimerCount(60000, 1000);
		ivBack.setOnClickListener(this);

		tvTitle.setText(R.string.deposit);

		//是否被信用认证
		ivCreditAuth.setVisibility(View.GONE);
		// The badge is shown only for cert status "1" or "2". Any other value, including null,
		// leaves it hidden.
		if (TextUtils.equals("1", AppService.shopInfo.getCertStatus()) || TextUtils.equals("2", AppService.shopInfo.getCertStatus())) {
			ivCreditAuth.setVisibility(View.VISIBLE);
		}

		//修改账户按钮
		tvUpdateAccount.setOnClickListener(this);

		//提现按钮
		launchButton.setOnClickListener(this);

		//提现按钮默认不可用
		launchButton.setEnabled(false);

		// textWatcher is a field initializer, so it is already set when the instance is built and
		// is non-null here. Both inputs share it, so an edit in either one re-evaluates the
		// button.
		cashInput.addTextChangedListener(textWatcher);
		msgCodeInput.addTextChangedListener(textWatcher);

		//展开选中的账户
		layoutSelectAccount.setOnClickListener(this);

		//获取验证码
		getMsgCodeButton.setOnClickListener(this);

		if(!TextUtils.isEmpty(maxCashAmount)){
			int hintId = R.string.max_deposit_cash_count;
			if(!maxCashAmount.contains(".")){
				hintId = R.string.max_deposit_cash_count_01;
			}
			cashInput.setHint("" + FormatUtils.formatNumber(getResources(), hintId, maxCashAmount));
		}

		//默认不可点击
		layoutSelectAccount.setEnabled(false);
	}

	/**
	 * 提现初始化请求
	 */
	private void loadWithdrawInit() {
		// With no user, shop or token, nothing is sent and the screen keeps whatever it showed
		// before.
		if (AppService.currentUser != null && AppService.shopInfo != null && !TextUtils.isEmpty(AppService.token)) {
			RequestParams requestParams = new RequestParams();
			requestParams.d("token", AppService.token);
			requestParams.d("userId", AppService.currentUser.getUserId());
			requestParams.d("shopId", AppService.shopInfo.getShopId());

			HttpUtils httpUtils = new HttpUtils(5000);
			// The callback is handed this activity; 5000 is passed to HttpUtils as its timeout.
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/fund/withdraw/init/v1_1_2", requestParams, new DepositCashInitCallback(this));
		}
	}

	/**
	 * 初始化返回响应处理
	 *
	 * @param response
	 */
	private void handleInitResponse(String response) {
		// Handles three independent parts in order: the amount figures, the avatar, and then the
		// status branch. The status branch covers "ok" with status "1" (accounts) or "2" (no
		// account set), and "fail" with status "6" (re-login) or anything else (toast).
		ResponseResult responseResult = ResponseParser.parseResponseResult(response);
		if (responseResult != null) {

			String amount = responseResult.getCanWithDrawAmount();
			// The figures and maxCashAmount change only when the amount passes both FormatUtils
			// checks. Otherwise the previous maxCashAmount stays in force for the launch check.
			if (!FormatUtils.isNullOrEmptyOrNullLiteral(amount) && FormatUtils.isNumeric(amount)) {
				maxCashAmount = amount;
				int hintId = R.string.max_deposit_cash_count;
				// The hint string depends on the form of the amount: "200" uses
				// max_deposit_cash_count_01, while "200.50" keeps max_deposit_cash_count.
				if(!maxCashAmount.contains(".")){
					hintId = R.string.max_deposit_cash_count_01;
				}
				cashInput.setHint("" + FormatUtils.formatNumber(getResources(), hintId, maxCashAmount));
				tvTotalIncome.setText("" + responseResult.getTotalBrokerage());
				tvCanDeposit.setText("" + responseResult.getCanWithDrawAmount());
				tvDepositing.setText("" + responseResult.getWithDrawAmounting());
				tvDeposited.setText("" + responseResult.getTotleFee());

				// The button needs some amount text and at least 4 code characters. For example,
				// "50" with code "123" stays disabled, and a fourth digit enables it. The third
				// test always holds here because maxCashAmount was just set to a non-empty value.
				boolean isInputCash = cashInput.getText().length() > 0;
				boolean isInputCode = msgCodeInput.getText().length() >= 4;
				boolean isHasDepositAccount = !TextUtils.isEmpty(maxCashAmount);

				boolean isSame = isInputCash && isInputCode && isHasDepositAccount;
				launchButton.setEnabled(isSame);
			}

			// The server sends a path that is appended to the image host. Empty values and the
			// literal "null" are skipped.
			if(!TextUtils.isEmpty(responseResult.getShopAvatar())
					&& !TextUtils.equals(responseResult.getShopAvatar(), "null"))
			{
				imageLoader.displayImage("http://img.example" + responseResult.getShopAvatar(),shopAvatarView);
			}

			if (TextUtils.equals("ok", responseResult.getMessage())) {
				if (TextUtils.equals("1", responseResult.getStatus())) {
					JSONArray infoArray = ResponseParser.parseDataArray(response);
					if (infoArray != null && infoArray.length() > 0) {
						accountJson = infoArray.toString();
						layoutSelectAccount.setEnabled(true);
						accountList = ResponseParser.parseDepositAccounts(infoArray);

						// A default account cached on disk under "default_depositcash_account"
						// wins. Otherwise the first parsed account is shown.
						DepositAccountInfo defaultDepositAccount = (DepositAccountInfo) CacheFiles.getDiskCache(this).get("default_depositcash_account");
						if (defaultDepositAccount != null) {
							showSelectedAccount(defaultDepositAccount);
						} else {
							showSelectedAccount(accountList.get(0));
						}
						//保存到全局
						AppService.depositAccounts = accountList;
						// Relies on initAccountPopup having already created accountAdapter;
						// onResume calls it right after sending this request.
						accountAdapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals("2", responseResult.getStatus())) {
					showSetAccountDialog();
				}
			} else if (TextUtils.equals("fail", responseResult.getMessage())) {
				JSONArray infoArray = ResponseParser.parseDataArray(response);
				if (infoArray != null && infoArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(infoArray);
					if (respInfos != null && respInfos.size() > 0) {
						RespInfo respInfo = respInfos.get(0);
						String respMsg = "";
						if (respInfo != null) {
							respMsg = respInfo.getContent();
						}
						// Status "6" asks for a new login, but the dialog is skipped while
						// AppService.loginPending is already set.
						if (TextUtils.equals("6", responseResult.getStatus())) {
							//需要重新登录
							if (!AppService.loginPending) {
								showReloginDialog(respMsg);
							}
						} else {
							TipsUtils.showToastWithIcon(this, "" + respMsg, R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	/**
	 * 登录失效
	 *
	 * @param msg
	 */
	private void showReloginDialog(String msg) {
		// The flag is set before the dialog appears, so later status-6 responses see it and do not
		// open a second dialog.
		AppService.loginPending = true;
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage("" + msg);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.re_login);
		dialog.setCancelText(R.string.exit);
		dialog.setOnDialogButtonClickListener(new DepositCashDialogListener(this));
		dialog.show();
	}

	/**
	 * 发送重新登录广播
	 */
	final void sendReloginBroadcast() {
		// Uses LocalBroadcastManager, so only receivers registered with it in this process get the
		// intent.
		Intent informIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(informIntent);
	}

	private void showSetAccountDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_smilling_face);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitleRes(R.string.set_deposit_account);
		dialog.setMessage(R.string.this_user_not_set_deposit_account);
		dialog.setCancelable(true);
		dialog.setOnDialogButtonClickListener(new DepositCashSetDepositListener(this));
		// The init response can arrive after the activity has started finishing; showing a dialog
		// then is avoided.
		if (!this.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 初始化账号选择弹出框
	 */
	private void initAccountPopup() {
		View popContent = getLayoutInflater().inflate(
				R.layout.account_select_deposit_window_layout, null);
		// The popup is focusable and outside-touchable with a transparent background drawable, so
		// tapping outside it dismisses it. The ADJUST_PAN mode keeps the window from being resized
		// by the keyboard.
		accountPopup = new PopupWindow(popContent,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		accountPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		accountPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);

		accountPopup.setOnDismissListener(new DepositCashPopupDismissListener(this));

		ListView accounts = (ListView) popContent.findViewById(R.id.lv_deposit_account_list);
		// A fresh adapter replaces the previous one on each call. Because it reads accountList
		// directly, it needs no data passed in.
		accountAdapter = new DepositAccountAdapter();
		accounts.setAdapter(accountAdapter);
		accounts.setOnItemClickListener(new DepositCashAccountItemClickListener(this));
	}

	private void loadShopAvatar(ShopInfo shopInfo) {
		// The cached-file check and the decode run on the AsyncTask background thread; the result
		// is applied in onPostExecute.
		LoadLocalImgAsyncTask imgAsyncTask = new LoadLocalImgAsyncTask();
		imgAsyncTask.execute(shopInfo);
	}

	/**
	 * 校验账户信息参数
	 *
	 * @param depositAccountInfo depositAccountInfo
	 */
	private void checkAccount(DepositAccountInfo depositAccountInfo) {
		if (depositAccountInfo == null
				|| AppService.currentUser == null
				|| AppService.shopInfo == null
				|| TextUtils.isEmpty(AppService.token)) {
			return;
		}
	}

	/**
	 * 显示账户信息
	 *
	 * @param depositAccountInfo depositAccountInfo
	 */
	void showSelectedAccount(DepositAccountInfo depositAccountInfo) {
		// selectedAccount is what the launch button validates and submits.
		selectedAccount = depositAccountInfo;
		tvAccountType.setText("" + FormatUtils.paymentTypeText(this, depositAccountInfo.getTypeName()));
		String bankName = depositAccountInfo.getNameInfo();
		// For type name "3" the label comes from getName instead of getNameInfo. getView in the
		// adapter applies the same rule to each row.
		if (TextUtils.equals(depositAccountInfo.getTypeName(), "3")) {
			bankName = depositAccountInfo.getName();
		}
		tvCollectionName.setText("" + bankName);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 提交提现申请
	 *
	 * @param depositAccountInfo depositAccountInfo
	 */
	private void submitWithdraw(DepositAccountInfo depositAccountInfo) {
		// Returns without any message when a required global or the account is missing.
		if (AppService.currentUser == null
				|| AppService.shopInfo == null
				|| depositAccountInfo == null
				|| TextUtils.isEmpty(AppService.token))
		{
			return;
		}

		//提现的金额
		String amount = cashInput.getText().toString();
		//校验码
		String code = msgCodeInput.getText().toString();

		RequestParams requestParams = new RequestParams();
		requestParams.d("token", AppService.token);
		requestParams.d("userId", AppService.currentUser.getUserId());
		requestParams.d("shopId", AppService.shopInfo.getShopId());
		// The account's type name is sent as wdType. Amount and code are taken straight from the
		// input text.
		requestParams.d("wdType", depositAccountInfo.getTypeName());
		//校验码
		requestParams.d("messageCode", code);
		//金额
		requestParams.d("totleFee", amount);

		Logger.error(DepositCashActivity.class, "提现的  type = " + depositAccountInfo.getTypeName());

		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/user/withdraw", requestParams, new DepositCashRequestCallback(this));
	}


	/**
	 * 处理提现返回响应
	 *
	 * @param response response
	 */
	final void handleWithdrawResponse(String response) {
		// The dialog and the init reload both happen only when the response parses and carries a
		// non-empty data array. The message shown is the content of its first entry, or "" if none
		// parse.
		ResponseResult responseResult = ResponseParser.parseResponseResult(response);
		if (responseResult != null) {
			JSONArray infoArray = ResponseParser.parseDataArray(response);
			if (infoArray != null && infoArray.length() > 0) {
				List<RespInfo> respInfos = ResponseParser.parseRespInfos(infoArray);
				String respMsg = "";
				if (respInfos != null && respInfos.size() > 0) {
					respMsg = respInfos.get(0).getContent();
				}
				showWithdrawResult(responseResult.getMessage(), responseResult.getStatus(), respMsg);
				// Reloading the init data refreshes the available, pending and withdrawn figures
				// after the request.
				loadWithdrawInit();
			}
		}
	}

	/**
	 * 显示提现结果
	 */
	private void showWithdrawResult(String resultStatus, final String actionType, String msg) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		// "fail" selects the crying icon, and any other message value selects the smiling one.
		dialog.setIcon(resultStatus.equals("fail") ? R.drawable.ic_red_crying_face : R.drawable.ic_red_smilling_face);
		dialog.setMessage("" + msg);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.confirm);
		dialog.setCancelText(R.string.cancel);
		dialog.setSingleButton(true);
		// The server status is passed on as actionType, so the listener can act on it when the
		// single button is pressed.
		dialog.setOnDialogButtonClickListener(new DepositCashConfirmListener(this, actionType));
		dialog.show();
	}

	/**
	 * 请求验证码
	 */
	private void requestMsgCode() {
		RequestParams requestParams = new RequestParams();

		// The user name is sent as the phone number, with an empty type.
		requestParams.d("phoneNumber", AppService.currentUser.getUserName());
		requestParams.d("type", "");

		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/user/phonecode",
				requestParams, new DepositCashPhoneCodeCallback(this));
	}

	/**
	 * With "ok", the first info entry is toasted with a smiling icon when the status is "1" and a
	 * crying icon otherwise. With "fail", it always gets the crying icon. Any other message shows
	 * nothing.
	 */
	final void handleMsgCodeResponse(String response) {
		ResponseResult responseResult = ResponseParser.parseResponseResult(response);
		if (responseResult != null) {
			if (TextUtils.equals("ok", responseResult.getMessage())) {
				JSONArray infoArray = ResponseParser.parseDataArray(response);
				if (infoArray != null && infoArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(infoArray);
					if (respInfos != null && respInfos.size() > 0) {
						String infoContent = respInfos.get(0).getContent();
						int iconRes = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
						TipsUtils.showToastWithIcon(this, "" + infoContent, iconRes);
					}
				}
			} else if (TextUtils.equals("fail", responseResult.getMessage())) {
				JSONArray infoArray = ResponseParser.parseDataArray(response);
				if (infoArray != null && infoArray.length() > 0) {
					List<RespInfo> respInfos = ResponseParser.parseRespInfos(infoArray);
					if (respInfos != null && respInfos.size() > 0) {
						String infoContent = respInfos.get(0).getContent();
						TipsUtils.showToastWithIcon(this, "" + infoContent, R.drawable.ic_trans_crying_face);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The button is disabled again on every resume until fresh init data arrives.
		launchButton.setEnabled(false);
		// Offline, none of the three steps runs, so the popup and adapter from an earlier resume,
		// if any, remain.
		if (isNetworkAvailable()) {
			loadWithdrawInit();
			initAccountPopup();
			loadShopAvatar(AppService.shopInfo);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the onCreate registration, frees the decoded avatar bitmap and stops a running
		// countdown.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		if (shopAvatarBitmap != null && !shopAvatarBitmap.isRecycled()) {
			shopAvatarBitmap.recycle();
		}
		if (msgCodeTimer != null) {
			msgCodeTimer.cancel();
		}
	}


	/**
	 * Locks the get-code button and shows the remaining seconds, then re-enables it with the
	 * re-get label when the countdown finishes.
	 */
	private class GetMsgCodeTimerCount extends CountDownTimer {

		public GetMsgCodeTimerCount(long millisInFuture,
									long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (getMsgCodeButton != null) {
				getMsgCodeButton.setEnabled(false);
			}
			String timeCountFormat = resources
					.getString(R.string.reget_msg_code_count_time);
			// The remaining time is shown in whole seconds by integer division. For example, 59500
			// ms left gives 59 and 999 ms gives 0.
			String countTime = String.format(timeCountFormat,
					(millisUntilFinished / 1000));
			getMsgCodeButton.setText(countTime);
		}

		@Override
		public void onFinish() {
			if (getMsgCodeButton != null) {
				getMsgCodeButton.setEnabled(true);
				getMsgCodeButton.setText(resources
						.getString(R.string.reget_msg_code));
			}
		}

	}

	/**
	 * ListView的适配器 账户列表
	 */
	class DepositAccountAdapter extends BaseAdapter {
		/**
		 * Holds the enclosing activity for code outside the adapter that is given the adapter
		 * instance.
		 */
		final DepositCashActivity activity = DepositCashActivity.this;

		private DepositAccountAdapter() {
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			return accountList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccountItemHolder holder;
			// Rows are inflated once and then reused via the tag holder, so every field must be
			// rebound below on each call.
			if (convertView == null) {
				holder = new AccountItemHolder();
				convertView = getLayoutInflater().inflate(R.layout.account_select_deposit_window_item, null);
				holder.tvType = (TextView) convertView.findViewById(R.id.tv_account_type);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_collection_name);
				holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_set_default_account_deposit);
				convertView.setTag(holder);
			} else {
				holder = (AccountItemHolder) convertView.getTag();
			}
			DepositAccountInfo accountItem = accountList.get(position);
			if (accountItem != null) {
				holder.tvType.setText("" + FormatUtils.paymentTypeText(DepositCashActivity.this, accountItem.getTypeName()));
				String bankName = accountItem.getNameInfo();
				if (TextUtils.equals(accountItem.getTypeName(), "3")) {
					bankName = accountItem.getName();
				}
				holder.tvName.setText("" + bankName);
				// A new listener gets this adapter and the row's account each time the row is
				// bound, so a recycled view never keeps its old account.
				holder.tvDefault.setOnClickListener(new DepositAccountClickListener(this, accountItem));
			}
			return convertView;
		}

		/**
		 * 账户列表项控件定义
		 */
		class AccountItemHolder {
			/**
			 * 账户类型
			 */
			TextView tvType;
			/**
			 * 所有者
			 */
			TextView tvName;
			/**
			 * 设为默认账户
			 */
			TextView tvDefault;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:

				// Stops the countdown before finishing so no tick touches the button afterwards.
				if (msgCodeTimer != null) {
					msgCodeTimer.cancel();
				}
				finish();
				break;
			case R.id.btn_get_msg_code: //获取验证码
				if (isNetworkAvailable()) {
					if (msgCodeTimer != null) {
						// The countdown starts before the request is sent, so the button locks
						// even if the request later fails.
						msgCodeTimer.start();
					}
					requestMsgCode();
				} else {
					// When offline, the base class's connectivity handler is called instead.
					onConnectivityChanged(getConnectivityStatus());
				}
				break;
			case R.id.tv_right_action://提款记录
				openDepositRecords();
				break;
			case R.id.ll_select_deposit_account: //选择其他账户
				// The account drop-down is shown by a runnable posted 500 ms later through
				// resultHandler.
				resultHandler.postDelayed(new ShowDropDownRunnable(this), 500);
				break;
			case R.id.tv_update_cash_withdrawal_account:
				openActivity(SetDepositActivity.class);
				break;
			case R.id.btn_launch_cash_withdrawal: //发起提现操作
				Logger.error(DepositCashActivity.class, " AppService.mCurrShopInfo.getCertStatus() = " + AppService.shopInfo.getCertStatus());
				//未信用认证
				if (TextUtils.equals(AppService.shopInfo.getCertStatus(), "0")) {
					ConfirmDialog deposit = new ConfirmDialog(this);
					deposit.setTitleRes(R.string.tips_title);
					deposit.setCanceledOnTouchOutside(true);
					deposit.setCancelable(true);
					deposit.setMessage(R.string.coast_security);
					deposit.setConfirmText(R.string.immediate_auth);
					deposit.setCancelText(R.string.temp_auth);
					deposit.setOnDialogButtonClickListener(new CreditAuthDialogListener(this));
					deposit.show();
				} else {
					if (selectedAccount != null) {

						//未实名认证
						if (TextUtils.isEmpty(selectedAccount.getRealName())) {
							ConfirmDialog deposit = new ConfirmDialog(this);
							deposit.setTitleRes(R.string.tips_title);
							deposit.setCanceledOnTouchOutside(true);
							deposit.setCancelable(true);
							deposit.setMessage(R.string.deposit_coast_security);
							deposit.setConfirmText(R.string.ok);
							deposit.setSingleButton(true);
							deposit.setOnDialogButtonClickListener(new EmptyDialogListener(this));
							deposit.show();
							return;
						}
						// The checks run in order: is the amount numeric, is it above zero, is it
						// within the maximum. Each failure shows a toast, clears the field and
						// stops.
						String amount = cashInput.getText().toString().trim();
						//提示输入金额
						if (FormatUtils.isNullOrEmptyOrNullLiteral(amount) || !FormatUtils.isNumeric(amount)) {
							TipsUtils.showToastResIdFlag(this, R.string.input_coast_num, false);
							cashInput.setText("");
							return;
						}

						double maxAmount = 0;
						double cashAmount = Double.parseDouble(amount);
						if(cashAmount <= 0){
							TipsUtils.showToastResIdFlag(this, R.string.input_coast_num_0, false);
							cashInput.setText("");
							return;
						}
						// If maxCashAmount is empty, maxAmount stays 0, so every positive amount
						// fails the next check.
						if (!FormatUtils.isNullOrEmptyOrNullLiteral(maxCashAmount)) {
							maxAmount = Double.parseDouble(maxCashAmount);
						}

						// For example, with maxCashAmount "100.50", an input of "150" gives 150 >
						// 100.5 and is rejected, while "100.5" passes.
						if (cashAmount > maxAmount) {
							TipsUtils.showToastResIdFlag(this, R.string.input_coast_max_deposit_coast, false);
							cashInput.setText("");
							return;
						}

						//如果有网络连接，发起提现申请
						if (isNetworkAvailable()) {
							submitWithdraw(selectedAccount);
						} else {
							onConnectivityChanged(getConnectivityStatus());
						}
					}
				}
				break;
		}

	}


	/**
	 * 打开我的提现记录
	 */
	final void openDepositRecords() {
		openActivity(DepositRecordsActivity.class);
	}


	/**提现输入变化监听*/
	private TextWatcher textWatcher = new DepositCashTextWatcher(this);


	/**
	 * Static, and holding the activity only weakly, so pending messages do not keep a destroyed
	 * activity alive. Messages that arrive after it is collected are dropped.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<DepositCashActivity> activityWeakReference;

		public ResultDataHandler(DepositCashActivity depositCashActivity) {
			activityWeakReference = new WeakReference<DepositCashActivity>(depositCashActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DepositCashActivity instance = activityWeakReference.get();
			if (instance == null) {
				return;
			}
			switch (msg.what) {
				case MSG_RESULT:
					instance.handleInitResponse((String) msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	}





	/**
	 * load local img  AsyncTask
	 *
	 */
	private class LoadLocalImgAsyncTask extends AsyncTask<ShopInfo, Void, Void> {

		@Override
		protected Void doInBackground(ShopInfo... params) {
			// The cached avatar file is decoded only when it exists. Otherwise a non-empty,
			// non-"null" avatar path is passed to the image loader.
			if (params[0] != null) {
				if (CacheFiles.fileExists(CacheFiles.getStorageRoot(DepositCashActivity.this)
						+ "/com.tuituigou.main/cache/shop_avatar_temp.JPEG")) {
					shopAvatarBitmap = BitmapTransformer.decodeBitmap(CacheFiles
							.getCacheDir(DepositCashActivity.this) + "shop_avatar_temp.JPEG", 1);
				}else if(params[0] != null && !TextUtils.isEmpty(params[0].getShopAvatar())
						&& !TextUtils.equals(params[0].getShopAvatar(), "null"))
				{
					imageLoader.displayImage(params[0].getShopAvatar(),shopAvatarView);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread. If the cached file was not present, shopAvatarBitmap can
			// still hold a bitmap from an earlier run of the task.
			if (shopAvatarBitmap != null) {
				shopAvatarView.setImageBitmap(shopAvatarBitmap);
			}
		}
	}

}
