/*
 * Shows an account summary and opens other screens when its tiles are tapped. onCreateView
 * configures the RongCloudHelper singleton with this fragment's HTTP client, the current user and
 * balanceListener. onViewCreated then connects it and requests the balance. A MSG_LOAD_BALANCE
 * message whose obj is the reply text reaches handleBalanceResponse through ResultDataHandler.
 * applyUserBean formats the first returned user's figures into four text views and copies balance
 * and certification status into the static AppService user and shop. Session expiry opens a
 * non-cancelable relogin dialog, guarded by AppService.loginPending.
 */
package com.altavik.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.AboutActivity;
import com.altavik.main.activitys.CreditAuthActivity;
import com.altavik.main.activitys.DepositCashActivity;
import com.altavik.main.activitys.OrderMgrActivity;
import com.altavik.main.activitys.ShopQRcodeActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.rongcloud.RongCloudHelper;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener, AppConstants, StorageKeys {
	/**
	 * ResultDataHandler acts only on MSG_LOAD_BALANCE; any other code, including
	 * MSG_LOAD_BALANCE_FAILED, falls to its default branch.
	 */
	final static int MSG_LOAD_BALANCE = 10;
	final static int MSG_LOAD_BALANCE_FAILED = 11;
	private MainApp app;
	ResultDataHandler handler;
	private RongCloudHelper userInfoManager;
	private IWXAPI wxApi;
	private Resources resources;
	@ViewInject(R.id.iv_user_center_settings)
	private ImageView settingsButton;

	@ViewInject(R.id.tv_dtotal_income_num)
	private TextView totalIncomeText;
	@ViewInject(R.id.tv_show_visitors_num)
	private TextView visitorsText;
	@ViewInject(R.id.tv_show_one_month_sales_num)
	private TextView oneMonthSalesText;
	@ViewInject(R.id.tv_month_sale_num)
	private TextView monthSaleText;
	@ViewInject(R.id.ll_order_manage)
	private LinearLayout orderManageLayout;
	@ViewInject(R.id.ll_ranking)
	private LinearLayout rankingLayout;
	@ViewInject(R.id.ll_red_packet)
	private LinearLayout redPacketLayout;
	@ViewInject(R.id.ll_customer_manage)
	private LinearLayout customerManageLayout;//顾客管理
	@ViewInject(R.id.ll_data_analysis)
	LinearLayout dataAnalysisLayout;//数据分析
	@ViewInject(R.id.ll_receivables)
	private LinearLayout receivablesLayout;//收款

	/**
	 * Passed to RongCloudHelper through setHttpClient, so the helper and this fragment's balance
	 * request use the same client.
	 */
	private HttpUtils httpClient = new HttpUtils(5000);
	private String pendingAmount = "";
	/**
	 * Raw total balance string from the last "ok" reply, stored even when it is not numeric;
	 * onClick forwards it to DepositCashActivity.
	 */
	private String totalDeposit = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_usercenter_content_layout, null);
		ViewUtils.inject(this, mainView);
		setShowNetworkErrors(false);
		app = (MainApp) getActivity().getApplication();
		// Taken from the inflater's context; applyUserBean uses it to format numbers.
		resources = inflater.getContext().getResources();
		handler = new ResultDataHandler(UserCenterFragment.this);

		// Creates the WeChat API object and registers the app id with the WeChat client.
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		settingsButton.setOnClickListener(this);
		orderManageLayout.setOnClickListener(this);
		rankingLayout.setOnClickListener(this);
		redPacketLayout.setOnClickListener(this);

		customerManageLayout.setOnClickListener(this);

		dataAnalysisLayout.setOnClickListener(this);
		receivablesLayout.setOnClickListener(this);
		// Disabling must come after setOnClickListener, because Android's setOnClickListener makes
		// a view clickable again. The tile therefore starts inert until something enables it.
		dataAnalysisLayout.setEnabled(false);
		dataAnalysisLayout.setClickable(false);

		// Configured before returning, so the helper is ready when onViewCreated calls connect.
		// balanceListener is set by a field initializer, so it already exists here even though it
		// is declared at the end of the class.
		userInfoManager = RongCloudHelper.getInstance();
		userInfoManager.setHttpClient(httpClient);
		userInfoManager.setUser(AppService.currentUser);
		userInfoManager.setListener(balanceListener);

		return mainView;
	}

	final void configureRongIM() {
		// Registers this fragment's user-info provider with RongIM only when the shop has an
		// avatar that is not null, empty or the literal "null".
		if (AppService.shopInfo != null && !FormatUtils.isNullOrEmptyOrNullLiteral(AppService.shopInfo.getShopAvatar())) {
			RongIM.setUserInfoProvider(new UserCenterUserInfoProvider(UserCenterFragment.this), true);
		}
	}

	void setCustomerManageEnabled(boolean isValid) {
		// Null-guarded because the layout is injected only in onCreateView, so calls made before
		// that are ignored.
		if (customerManageLayout != null) {
			customerManageLayout.setEnabled(isValid);
			customerManageLayout.setClickable(isValid);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Once the views exist, this starts the RongCloud connection and then the first balance
		// request.
		if (userInfoManager != null) {
			userInfoManager.connect();
		}
		requestBalance();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Public hook that re-sends the balance request; its reply updates the views the same way as
	 * the first one.
	 */
	public void refresh() {
		requestBalance();
	}

	private void requestBalance() {
		// Sends only when shop, user and token are all present; otherwise nothing is requested.
		if (AppService.shopInfo != null && AppService.currentUser != null && (!TextUtils.isEmpty(AppService.token))) {
			RequestParams paramsBuilder = new RequestParams();
			paramsBuilder.d("userId", AppService.currentUser.getUserId());
			paramsBuilder.d("shopId", AppService.shopInfo.getShopId());
			paramsBuilder.d("token", AppService.token);
			httpClient.send(HttpRequest.HttpMethod.POST, "https://app.shop-api.example/ucenter/i_balance", paramsBuilder, new UserCenterRequestCallback(UserCenterFragment.this));
		}
	}

	/**
	 * Handles only "ok" and "fail" replies. An "ok" reply uses the first parsed user and ignores
	 * the rest, and an empty data array changes nothing on screen.
	 */
	private void handleBalanceResponse(String text) {
		ResponseResult result = ResponseParser.parseResponseResult(text);
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray itemArray = ResponseParser.parseDataArray(text);
				if (itemArray != null && itemArray.length() > 0) {
					List<UserBean> infos = ResponseParser.parseUsers(itemArray);
					if (infos != null && infos.size() > 0) {
						UserBean userBean = infos.get(0);
						applyUserBean(userBean);
					}
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray itemArray = ResponseParser.parseDataArray(text);
				if (TextUtils.equals("6", result.getStatus())) {//登陆失效
					if (itemArray != null && itemArray.length() > 0) {
						List<RespInfo> reasons = ResponseParser.parseRespInfos(itemArray);
						if (reasons != null && reasons.size() > 0) {
							RespInfo info = reasons.get(0);
							String reason = info.getContent();
							// Once the static loginPending flag is set, no second dialog opens.
							// Other failure statuses show the first reason as a toast instead.
							if (!AppService.loginPending) {
								showReloginDialog(reason);
							}
						}
					}
				} else {
					if (itemArray != null && itemArray.length() > 0) {
						List<RespInfo> reasons = ResponseParser.parseRespInfos(itemArray);
						if (reasons != null && reasons.size() > 0) {
							RespInfo info = reasons.get(0);
							String reason = info.getContent();
							TipsUtils.showToastWithIcon(getActivity(), "" + reason, R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	/**
	 * Marks login as pending before showing. Back and outside taps cannot close the dialog, so
	 * only re-login or exit remain, handled by UserCenterLoginDialogListener.
	 */
	private void showReloginDialog(String text) {
		AppService.loginPending = true;
		ConfirmDialog msgDlg = new ConfirmDialog(getActivity());
		msgDlg.setTitleAndIconVisible(false, true);
		msgDlg.setIconVisible(true);
		msgDlg.setIcon(R.drawable.ic_red_crying_face);
		msgDlg.setMessage("" + text);
		msgDlg.setCancelable(false);
		msgDlg.setCanceledOnTouchOutside(false);
		msgDlg.setConfirmText(R.string.re_login);
		msgDlg.setCancelText(R.string.exit);
		msgDlg.setOnDialogButtonClickListener(new UserCenterLoginDialogListener(UserCenterFragment.this));
		msgDlg.show();
	}

	/**
	 * A local broadcast of the relogin action, delivered only within this process.
	 */
	final void sendReloginBroadcast() {
		Intent logoutIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(logoutIntent);
	}

	/**
	 * Each figure is formatted only when numeric; otherwise its view gets an empty string, which
	 * clears the old value. An amount without a decimal point uses R.string.sale_price_01 and one
	 * with a point uses R.string.sale_price, so "120" takes sale_price_01 and "120.50" takes
	 * sale_price.
	 */
	private void applyUserBean(UserBean bean) {
		if (bean != null) {
			totalDeposit = bean.getTotalBalance();
			String totalIncome = "";
			if (FormatUtils.isNumeric(bean.getTotalBalance())) {
				int saleText = R.string.sale_price;
				if (!bean.getTotalBalance().contains(".")) {
					saleText = R.string.sale_price_01;
				}
				totalIncome = FormatUtils.formatNumber(resources, saleText, bean.getTotalBalance());
			}
			totalIncomeText.setText(totalIncome);//总收入

			String visitors = "";
			if (FormatUtils.isNumeric(bean.getTotalVisitors())) {
				// This int shadows the TextView field only inside the if block, so setText below
				// still targets the view. Visitors switch to man_num_float only when the value
				// contains a point.
				int visitorsText = R.string.man_num;
				if (bean.getTotalVisitors().contains(".")) {
					visitorsText = R.string.man_num_float;
				}
				visitors = FormatUtils.formatNumber(resources, visitorsText, bean.getTotalVisitors());
			}
			visitorsText.setText(visitors);

			String oneMonthSales = "";
			if (FormatUtils.isNumeric(bean.getTotalSaleNum())) {
				oneMonthSales = FormatUtils.formatNumber(resources, R.string.sales_num, bean.getTotalSaleNum());
			}
			oneMonthSalesText.setText(oneMonthSales);

			String monthSales = "";
			if (FormatUtils.isNumeric(bean.getTotalSaleAmt())) {
				int saleText = R.string.sale_price;
				if (!bean.getTotalSaleAmt().contains(".")) {
					saleText = R.string.sale_price_01;
				}
				monthSales = FormatUtils.formatNumber(resources, saleText, bean.getTotalSaleAmt());
			}
			monthSaleText.setText(monthSales);

			// requestBalance sent only with a non-null currentUser; the balance is copied so the
			// static user holds the latest value.
			AppService.currentUser.setTotalBalance(bean.getTotalBalance());

			if (bean.getShopInfo() != null) {
				ShopInfo shopInfo = bean.getShopInfo();
				// The certification status is copied to both shop and user only when it is
				// present, is not the literal "null", and AppService.shopInfo exists.
				if (!TextUtils.isEmpty(shopInfo.getCertStatus()) && !TextUtils.equals(shopInfo.getCertStatus(), "null")) {
					if (AppService.shopInfo != null) {
						AppService.shopInfo.setCertStatus(shopInfo.getCertStatus());
						AppService.currentUser.setCertStatus(shopInfo.getCertStatus());
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids without a case here do nothing.
		switch (v.getId()) {
			case R.id.ll_order_manage://订单管理
				intent = new Intent(getActivity(), OrderMgrActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_ranking://排行
				intent = new Intent(getActivity(), ShopQRcodeActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_red_packet:
				// The deposit screen opens only for a user whose number is non-empty and that
				// FormatUtils accepts as a phone number; anyone else gets the bind-phone prompt.
				// The "total_deposit_cash" extra is added only when a real balance string was
				// received.
				if ((!FormatUtils.isNullOrEmptyOrNullLiteral(AppService.currentUser.getPhoneNumber()))
						&& FormatUtils.isPhoneNumber(AppService.currentUser.getPhoneNumber())) {
					intent = new Intent(getActivity(), DepositCashActivity.class);
					if (!TextUtils.isEmpty(totalDeposit) && !TextUtils.equals(totalDeposit, "null")) {
						intent.putExtra("total_deposit_cash", totalDeposit);
					}
					startActivity(intent);
				} else {
					showBindPhoneDialog();
				}

				break;
			case R.id.ll_customer_manage://打开与客服对话
				if (RongIM.getInstance() != null) {
					// Opens an app public-service conversation with a fixed service id and a fixed
					// title.
					RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.APP_PUBLIC_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", "在线客服");
				}
				break;
			case R.id.ll_data_analysis://已认证则提示，否则跳转到CreditAuthActivity
				if ((!FormatUtils.isNullOrEmptyOrNullLiteral(AppService.currentUser.getPhoneNumber()))
						&& FormatUtils.isPhoneNumber(AppService.currentUser.getPhoneNumber())) {
					// Status "1" or "2" counts as already certified and only shows a toast. Any
					// other value, including null, opens CreditAuthActivity.
					if (TextUtils.equals("1", AppService.shopInfo.getCertStatus())
							|| TextUtils.equals("2", AppService.shopInfo.getCertStatus())) {
						showCertOkMessage();
					} else {
						Intent authIntent = new Intent(getActivity(), CreditAuthActivity.class);
						startActivity(authIntent);
					}
				} else {
					showBindPhoneDialog();
				}

				break;
			case R.id.ll_receivables://收款
				Intent receiveActivity = new Intent(getActivity(), AboutActivity.class);
				startActivity(receiveActivity);
				break;
		}
	}

	/**
	 * Unlike the relogin dialog, this one closes on back or an outside tap; its buttons go to
	 * UserCenterBindPhoneListener.
	 */
	private void showBindPhoneDialog() {
		ConfirmDialog msgDlg = new ConfirmDialog(getActivity());
		msgDlg.setIconVisible(true);
		msgDlg.setIcon(R.drawable.ic_red_smilling_face);
		msgDlg.setMessage(R.string.not_bind_phonenumber);
		msgDlg.setCancelable(true);
		msgDlg.setCanceledOnTouchOutside(true);
		msgDlg.setConfirmText(R.string.ok);
		msgDlg.setCancelText(R.string.cancel);
		msgDlg.setOnDialogButtonClickListener(new UserCenterBindPhoneListener(UserCenterFragment.this));
		msgDlg.show();
	}

	private void showCertOkMessage() {
		TipsUtils.showToastResIdIconFlag(getActivity(), R.string.cert_has_ok, R.drawable.ic_trans_smilling_face, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the class-name
		// key.
		com.umeng.analytics.MobclickAgent.onPageStart(UserCenterFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(UserCenterFragment.class.getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After the normal detach, this clears the support Fragment's private mFragmentManager
			// field by reflection. If the field is missing or access is denied, the checked
			// exception is rethrown as a RuntimeException and the detach fails.
			Field childFragmentManager = Fragment.class.getDeclaredField("mFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The weak reference stops pending messages from holding a detached fragment. Once the
	 * fragment is collected, MSG_LOAD_BALANCE does nothing.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<UserCenterFragment> userCenterFragmentWeakReference;

		public ResultDataHandler(UserCenterFragment fragment) {
			userCenterFragmentWeakReference = new WeakReference<UserCenterFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			UserCenterFragment userCenterFragment = userCenterFragmentWeakReference.get();
			switch (msg.what) {
				case MSG_LOAD_BALANCE://从服务器加载账户信息
					if (userCenterFragment != null) {
						userCenterFragment.handleBalanceResponse((String) msg.obj);
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	private RongCloudHelper.ConnectionListener balanceListener = new ImConnectStateCallback(UserCenterFragment.this);

}
