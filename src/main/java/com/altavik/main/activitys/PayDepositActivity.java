/*
 * Fetches the deposit amount for the current user and shop, shows it, and starts a WeChat or
 * Alipay payment for it. onPostCreate sends the amount request when the network is up. The reply
 * string reaches parseDepositResult when ResultHandler receives MSG_PAY_RESULT. An ok reply with a
 * numeric amount fills the price text, calls setLoading(true) and builds depositOrder, and it
 * stores payContent, which both payment paths use. The back key and the back button both go to
 * LoginActivity, and the platform-service text asks for confirmation before dialing.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.altavik.main.order.PayOrderInfo;
import com.altavik.main.order.alipay.AlipayManager;
import com.altavik.main.wxpay.WxPayHelper;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

//支付保证金
@ContentView(R.layout.pay_deposit_layout)
public class PayDepositActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants {

	/**
	 * MSG_PAY_RESULT carries the raw amount reply into parseDepositResult. MSG_RETRY has no case
	 * in ResultHandler.
	 */
	static final int MSG_PAY_RESULT = 2000;

	static final int MSG_PARSE_FAILED = 5000;
	static final int MSG_RETRY = 5005;

	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;
	// 保证金金额
	@ViewInject(R.id.tv_deposit_coast)
	private TextView depositCoastText;
	// 微信支付
	@ViewInject(R.id.rl_weixin_pay)
	RelativeLayout weixinPayLayout;
	// 联系平台客服
	@ViewInject(R.id.tv_call_platform_server)
	private TextView platformServerText;
	@ViewInject(R.id.rl_alipay)
	RelativeLayout alipayLayout;

	ResultHandler resultHandler;

	private PayOrderInfo depositOrder = null;
	/**
	 * Starts as "" and is replaced by the reply's payContent; the WeChat path reads it even if no
	 * reply has arrived.
	 */
	private String payContent = "";

	/**
	 * Created with the activity, so each payment helper reports back to this instance.
	 */
	private WxPayHelper.PayCallback weixinPayCallback = new PayDepositListener(
			this);
	private AlipayManager.PayCallback alipayPayCallback = new PayDepositPayCallback(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);

		backButton.setOnClickListener(this);

		titleText.setText(R.string.shop_deposit_coast);

		platformServerText.setOnClickListener(this);

		weixinPayLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);

		// Both payment rows start disabled until the amount reply is handled.
		weixinPayLayout.setEnabled(false);
		alipayLayout.setEnabled(false);

		resultHandler = new ResultHandler(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (isNetworkAvailable()) {
			requestOrderAmount();
		} else {
			setShowNetworkError(true);
			onConnectivityChanged(getConnectivityStatus());
		}
	}

	/**
	 * Posts the work through runOnUiThread, so it can be called from any thread.
	 */
	void setLoading(boolean loading) {
		runOnUiThread(new PayDepositButtonTask(this, loading));
	}

	private void requestOrderAmount() {
		RequestParams params = new RequestParams();
		// AppService.currentUser and AppService.shopInfo must be set before this screen starts, or
		// these calls throw NullPointerException.
		params.d("userId", AppService.currentUser.getUserId());
		params.d("shopId", AppService.shopInfo.getShopId());
		params.d("token", AppService.token);
		// A fixed description is sent; the reply's own payContent is the value that gets stored.
		params.d("payContent", "用户保证金支付");

		HttpUtils httpclient = new HttpUtils(
				5000);
		httpclient.send(HttpRequest.HttpMethod.POST,
				"https://api.shop.example/source_pay/get_order_amount.do", params,
				new ShopBondCallback(this));

	}

	// 处理保证金金额
	private void parseDepositResult(String result) {
		// A reply FormatUtils rejects as null, empty or the literal "null" raises
		// MSG_PARSE_FAILED, which shows the failure toast.
		if (FormatUtils.isNullOrEmptyOrNullLiteral(result)) {
			Message msg = resultHandler.obtainMessage();
			msg.what = MSG_PARSE_FAILED;
			msg.sendToTarget();
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String message = json.optString("message");
				String status = json.optString("status");

				// Both conditions must hold; a reply with message "ok" and status "0" changes
				// nothing and shows no toast.
				if (TextUtils.equals("ok", message)
						&& TextUtils.equals("1", status)) {
					String price = json.optString("transactionAmount");
					String orderPayContent = json.optString("payContent"); // 支付描述
					this.payContent = orderPayContent;

					// A missing or non-numeric amount also leaves the screen as it was. For "200",
					// price_comm is formatted with "200".
					if (!FormatUtils.isNullOrEmptyOrNullLiteral(price)
							&& FormatUtils.isNumeric(price)) {

						String priceTxt = String.format(getResources()
								.getString(R.string.price_comm), price);
						depositCoastText.setText("" + priceTxt);

						setLoading(true);

						// depositOrder is non-null only after a valid amount, which the Alipay
						// click checks before paying.
						depositOrder = new PayOrderInfo();

						depositOrder.setSubject(payContent);
						depositOrder.setBody(payContent);
						depositOrder.setTotalFee(price);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error(PayDepositActivity.class,
						" parserShopBondResult() JSON 解析异常。。。");
				// A malformed JSON reply ends in the same toast as a blank reply.
				resultHandler.sendEmptyMessage(MSG_PARSE_FAILED);
			}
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
		// Undoes the addActivity call from onCreate.
		MainApp.getInstance().removeActivity(this);
	}

	private void backToLogin() {
		openActivityAndFinish(LoginActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK is consumed and returns true, so the default back handling never runs;
		// other keys go to super.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToLogin();
			ret = true;
			break;
		default:
			break;
		}
		if (ret) {
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	void callPhone2(String phone) {
		if (!FormatUtils.isNullOrEmptyOrNullLiteral(phone)) {
			try {
				// ACTION_DIAL opens the dialer with the number filled in and places no call.
				// Failures such as a missing dialer are only logged.
				Intent phoneIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
			} catch (Exception e) {
				Logger.debug(PayDepositActivity.class,
						" >>>>> callPhone() Exception = " + e.getMessage());
			}
		}
	}

	/**
	 * The number goes to PayConfirmDialogListener; nothing is dialed until the user confirms.
	 */
	private void showCallDialog(String telephone) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleRes(R.string.tips_title);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setMessage(R.string.call_phone);
		dialog.setConfirmText(R.string.confirm);
		dialog.setCancelText(R.string.cancel);
		dialog.setOnDialogButtonClickListener(new PayConfirmDialogListener(this, telephone));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			backToLogin();
			break;
		case R.id.rl_weixin_pay:
			if (isNetworkAvailable()) {
				// The WeChat path does not check depositOrder and passes only payContent.
				WxPayHelper wxPayHelper = new WxPayHelper(this, payContent);
				if (!wxPayHelper.isWxAppInstalled()) {
					showToast2(R.string.weixin_client_not_installed);
				} else if (!wxPayHelper.isWxPaySupported()) {
					showToast2(R.string.wechat_version_not_support_pay);
				} else {
					wxPayHelper.setCallback(weixinPayCallback);
					wxPayHelper.submitPrePayOrder();
				}
			} else {
				setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		case R.id.rl_alipay:
			if (isNetworkAvailable()) {
				// Before a valid amount has arrived, a tap does nothing.
				if (depositOrder != null) {
					AlipayManager alimanager = new AlipayManager(this,
							depositOrder, payContent);
					alimanager.setCallback(alipayPayCallback);
					alimanager.requestPayOrder();
				}
			} else {
				setShowNetworkError(true);
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		case R.id.tv_call_platform_server: // 联系平台
			showCallDialog("4000000000");
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same weak-reference pattern as in the activity above, so a destroyed activity drops
	 * pending messages.
	 */
	static class ResultHandler extends Handler {

		WeakReference<PayDepositActivity> reference;

		public ResultHandler(PayDepositActivity activity) {
			reference = new WeakReference<PayDepositActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PayDepositActivity activity = reference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_PAY_RESULT:
				activity.parseDepositResult((String) msg.obj);
				break;
			case MSG_PARSE_FAILED:
				Toast.makeText(activity, "获取保证金金额失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}
}
