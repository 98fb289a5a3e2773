/*
 * Shows the order-notification messages for one message category, which the launching Intent
 * supplies as a MessageSort. onCreate injects the views, attaches the error and empty retry
 * listeners and the adapter, and onPostCreate sends the first list request. The reply reaches
 * handleResponse when ResultDataHandler receives MSG_ORDER_LIST. The string loadDataType, set
 * before a request, decides whether parsed items replace or extend the adapter's data, and the
 * adapter's size then picks the content or empty state. A "fail" reply with status "6" opens a
 * relogin dialog, guarded by the shared AppService.loginPending flag; other failures show a toast.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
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
import com.altavik.main.adapters.MsgOrderAdapter;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.MsgOrderInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.altavik.main.view.widget.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

//消息详情中，订单通知页面
@ContentView(R.layout.order_msg_mgr_main_layout)
public class OrderMsgMainActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants, ListConstants, StorageKeys,
		WaterDropListView.WaterDropListViewListener {

	/**
	 * What codes resultHandler may receive; only MSG_ORDER_LIST has a case in handleMessage, and
	 * the other two fall to default.
	 */
	static final int MSG_ORDER_LIST = 1600;
	static final int MSG_ORDER_LIST_FAILED = 1601;
	static final int MSG_ORDER_LIST_EMPTY = 1602;

	@ViewInject(R.id.swipe_back_layout)
	private SwipeBackLayout swipeBackLayout;
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;
	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;
	@ViewInject(R.id.slv_user_msg_listview)
	WaterDropListView listView;

	ResultDataHandler resultHandler;
	MsgOrderAdapter adapter;

	boolean loading = false;
	int pageNumber = 0;
	int loadedCount = 0;
	/**
	 * Three values are compared: "loadDataType_init" and "loadDataType_refresh" make a non-empty
	 * reply replace the list, and "loadDataType_loadmore" appends to it.
	 */
	private String loadDataType = "loadDataType_init"; // 加载数据类型,初始化,下拉，加载更多

	/**
	 * Stays null when the Intent has no category, and canLoadList then blocks every request.
	 */
	private MessageSort messageSort = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);

		// The drag edge is set, but the layout is left disabled, so the swipe-back gesture does
		// not act here.
		swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		swipeBackLayout.setEnabled(false);

		backButton.setOnClickListener(this);

		// Must run after ViewUtils.inject, because it writes into titleText.
		initMessageSort();

		resultHandler = new ResultDataHandler(this);

		// getStateView may return null, so the click listeners are attached only when the layout
		// supplies that state.
		View errorView = stateView
				.getStateView(1);
		if (errorView != null) { // 错误也提示页面
			View layout = errorView
					.findViewById(R.id.rl_error_view_layout);
			layout.setOnClickListener(new OrderMsgRetryListener(this));
		}

		View emptyView = stateView
				.getStateView(2);
		if (emptyView != null) { // 空数据提示页面
			View layout = emptyView
					.findViewById(R.id.rl_empty_view);
			layout.setOnClickListener(new OrderMsgEmptyClickListener(this,
					emptyView));
		}

		listView.setWaterDropListViewListener(this);
		// Only pull-to-refresh is active; the load-more footer is turned off.
		listView.setPullLoadEnable(false);
		adapter = new MsgOrderAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderMsgItemClickListener(this));
	}

	private void initMessageSort() {
		Intent intent = getIntent();
		// A missing extra yields null; an extra of another type under this key would throw
		// ClassCastException.
		messageSort = (MessageSort) intent.getSerializableExtra("MessageSort");
		if (null != messageSort) {
			Logger.debug(MultiMsgActivity.class, "messageSort == "
					+ messageSort);
			// The "" + prefix turns a null type name into the visible text "null".
			titleText.setText("" + messageSort.getTypeName());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate has built the adapter and the handler that the reply path needs;
		// loadDataType is still the init value, so the first reply replaces the list.
		requestMessageList();
	}

	final boolean isInitOrRefresh() {
		return TextUtils.equals("loadDataType_init", loadDataType)
				|| TextUtils.equals("loadDataType_refresh", loadDataType);
	}

	/**
	 * Each check guards a dereference in requestMessageList; a null user, shop or category would
	 * otherwise throw NullPointerException, and an empty token also blocks the request.
	 */
	private boolean canLoadList() {
		return !TextUtils.isEmpty(AppService.token)
				&& AppService.shopInfo != null
				&& AppService.currentUser != null && null != messageSort;
	}

	// 发送请求，消息列表
	private void requestMessageList() {
		if (canLoadList()) {
			RequestParams params = new RequestParams();
			params.d("token", AppService.token);
			params.d("userId", AppService.currentUser.getUserId());
			params.d("shopId", AppService.shopInfo.getShopId());
			params.d("type", messageSort.getType());
			// 5000 is the connection timeout in milliseconds.
			HttpUtils httpclient = new HttpUtils(5000);
			httpclient.send(HttpRequest.HttpMethod.POST,
					"https://api.shop.example/shop/message/list/v1_1_1", params,
					new OrderMsgRequestCallback(this));
		}
	}

	// 处理 消息列表 反馈
	private void handleResponse(String resp) {
		// An "ok" reply with a missing data array leaves both the list and the state view
		// unchanged.
		ResponseResult result = ResponseParser.parseResponseResult(resp);
		// A reply that cannot be parsed gives null and changes nothing on screen.
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(resp);
				if (array != null) {
					List<MsgOrderInfo> list = ResponseParser.parseMsgOrders(array);
					// An empty page leaves the adapter untouched: if it holds 5 items and a
					// refresh returns 0, the 5 stay and the state becomes 0.
					if (list.size() > 0) {
						if (isInitOrRefresh()) {
							adapter.setDatas(list);
						} else if (TextUtils.equals("loadDataType_loadmore",
								loadDataType)) {
							adapter.addMoreDatas(list);
						}
					}

					if (stateView != null) {
						// State 0 shows the list and 2 shows the empty view wired in onCreate.
						if (adapter.getDatas().size() > 0) {
							stateView
									.setViewState(0);
						} else if (adapter.getDatas().size() == 0) {
							stateView
									.setViewState(2);
						}
					}
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(resp);
				// Status "6" asks for a new login; the dialog is skipped while
				// AppService.loginPending is already set.
				if (TextUtils.equals("6", result.getStatus())) {
					if (array != null && array.length() > 0) {
						List<RespInfo> list = ResponseParser.parseRespInfos(array);
						if (list != null && list.size() > 0) {
							String tip = list.get(0).getContent();
							if (!AppService.loginPending) {
								showReloginDialog(tip);
							}
						}
					}
				} else {
					if (array != null && array.length() > 0) {
						List<RespInfo> list = ResponseParser.parseRespInfos(array);
						if (list != null && list.size() > 0) {
							// The first entry's content becomes the toast text.
							String crmUrl = list.get(0).getContent();
							TipsUtils.showToastWithIcon(this, "" + crmUrl,
									R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
			
			if(null != adapter){
				
			}
		}
	}

	// 二次登录重新登录
	private void showReloginDialog(String tip) {
		// Set before the dialog shows, so later status-"6" replies on this or any screen reading
		// the flag skip the dialog.
		AppService.loginPending = true;
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage("" + tip);
		// Neither back nor an outside touch closes it, so the user must press relogin or exit.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.re_login);
		dialog.setCancelText(R.string.exit);
		dialog.setOnDialogButtonClickListener(new OrderMsgDialogListener(this));
		dialog.show();
	}

	/**
	 * LocalBroadcastManager delivers this only to receivers in this app that registered for this
	 * action.
	 */
	final void sendReloginBroadcast() {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep a destroyed activity alive;
	 * once it is collected, messages are dropped.
	 */
	static class ResultDataHandler extends Handler {

		WeakReference<OrderMsgMainActivity> activityWeakReference;

		public ResultDataHandler(OrderMsgMainActivity activity) {
			activityWeakReference = new WeakReference<OrderMsgMainActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OrderMsgMainActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_ORDER_LIST:
				activity.handleResponse((String) msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onRefresh() {
		if (isNetworkAvailable()) {
			// The mode is set before the request, so the reply replaces the list.
			loadDataType = "loadDataType_refresh";
			requestMessageList();
		} else {
			setShowNetworkError(true);
			onConnectivityChanged(getConnectivityStatus());
			// Offline, no request is made, so the indicator the user started is stopped here; the
			// mode picks which one.
			if (TextUtils.equals(loadDataType, "loadDataType_init")
					|| TextUtils.equals(loadDataType, "loadDataType_refresh")) {
				if (listView != null) {
					listView.stopRefresh();
				}
			} else {
				if (listView != null) {
					listView.stopLoadMore();
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		loadDataType = "loadDataType_loadmore";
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
		if (adapter != null) {
			adapter.clearImageCache();
		}
	}
}
