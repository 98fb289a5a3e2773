/*
 * Shows the list of messages for one message category, taken from the serializable "MessageSort"
 * extra of the launching intent. onResume and pull-to-refresh post the token, user id, shop id and
 * category type from AppService to the message-list endpoint, but only when all four are present.
 * ResultDataHandler passes each MSG_RESULT_DATA string to handleListResponse on the main thread.
 * The field loadDataType decides whether parsed items replace or extend the adapter's list, and
 * MultiStateView switches between the content and empty views based on the adapter's size. A reply
 * with status 6 opens a relogin dialog that cannot be dismissed, guarded by the global
 * AppService.loginPending flag.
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
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.adapters.FeedBackInfoAdapter;
import com.altavik.main.bean.FeedBackInfo;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.altavik.main.view.widget.SwipeBackLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.order_msg_mgr_main_layout)
public class FeedBackMsgActivity extends BaseIMEActivity
		implements View.OnClickListener, AppConstants, ListConstants, StorageKeys,
		WaterDropListView.WaterDropListViewListener {

	/**
	 * These are the what codes ResultDataHandler reads; only MSG_RESULT_DATA has a case there, so
	 * a message with any other code is ignored.
	 */
	static final int MSG_RESULT_DATA = 1602;
	static final int MSG_LOAD_FAILED = 1603;
	static final int MSG_LOAD_EMPTY = 1604;

	ResultDataHandler resultHandler;

	FeedBackInfoAdapter adapter;

	@ViewInject(R.id.swipe_back_layout)
	private SwipeBackLayout swipeBackLayout;

	@ViewInject(R.id.iv_back)
	private ImageView backIcon;

	@ViewInject(R.id.tv_title_content)
	private TextView titleText;

	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;

	@ViewInject(R.id.slv_user_msg_listview)
	WaterDropListView listView;

	boolean pendingLoad = false;

	int pageIndex = 0;
	int pageSize = 0;

	private int loadCount = 0;

	/**
	 * Starts as loadDataType_init, so the first response replaces the adapter's list; onRefresh
	 * and onLoadMore overwrite it and nothing resets it, so later onResume loads reuse whichever
	 * value was set last.
	 */
	private String loadDataType = "loadDataType_init";

	// 消息分类
	private MessageSort messageSort = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		// Fills the @ViewInject fields, which stay null until this call, so every view access
		// below, including the title set in readMessageSort, must come after it.
		ViewUtils.inject(this);

		swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		// The swipe-back layout gets a left drag edge but is disabled, so swiping does not close
		// the screen.
		swipeBackLayout.setEnabled(false);

		backIcon.setOnClickListener(this);

		// Must run before any load, because canRequestList refuses to request while messageSort is
		// null.
		readMessageSort();

		// Created here on the main thread, so the handler is bound to the main looper and
		// handleListResponse can touch views.
		resultHandler = new ResultDataHandler(this);

		// 1：错误视图
		View errorView = stateView.getStateView(1);
		// The null check skips the click listener when no view is returned for that state index.
		if (errorView != null) {
			errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new FeedBackMsgMoreClickListener(this));
		}

		// 2：空数据视图
		View emptyView = stateView.getStateView(2);
		if (emptyView != null) {
			emptyView.findViewById(R.id.rl_empty_view)
					.setOnClickListener(new FeedBackMsgFooterClickListener(this, emptyView));
		}

		listView.setWaterDropListViewListener(this);
		listView.setPullLoadEnable(false);
		adapter = new FeedBackInfoAdapter(this);
		listView.setAdapter(adapter);

		// 设置条目点击监听器
		listView.setOnItemClickListener(new FeedBackMsgItemClickListener(this));
	}

	private void readMessageSort() {

		// An absent extra leaves messageSort null, so the title keeps its layout text and no
		// request is ever sent.
		messageSort = (MessageSort) getIntent().getSerializableExtra("MessageSort");

		if (messageSort != null) {

			Logger.debug(MultiMsgActivity.class, "messageSort == " + messageSort);

			titleText.setText("" + messageSort.getTypeName());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

	}

	final boolean isInitOrRefresh() {

		// Init and refresh both count as replacing loads; only loadDataType_loadmore appends.
		return TextUtils.equals("loadDataType_init", loadDataType) || TextUtils.equals("loadDataType_refresh", loadDataType);
	}

	private boolean canRequestList() {

		// A null or empty token, or a missing shop, user or category, makes requestMessageList
		// return without sending anything, which leaves the list and the state view as they were.
		return !TextUtils.isEmpty(AppService.token) && AppService.shopInfo != null && AppService.currentUser != null
				&& messageSort != null;
	}

	private void requestMessageList() {

		// token（用户凭证）、userId（用户id）、shopId（店铺id）、type(消息类型)
		if (canRequestList()) {
			RequestParams requestParams = new RequestParams();
			requestParams.d("token", AppService.token);
			requestParams.d("userId", AppService.currentUser.getUserId());
			requestParams.d("shopId", AppService.shopInfo.getShopId());
			requestParams.d("type", messageSort.getType());

			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop-api.example/shop/message/list/v1_1_1",
					requestParams, new FeedBackMsgRequestCallback(this));
		}
	}

	private void handleListResponse(String resultString) {

		// Nothing changes when parsing yields null, or when the message is neither ok nor fail.
		ResponseResult result = ResponseParser.parseResponseResult(resultString);

		if (result != null) {

			if (TextUtils.equals("ok", result.getMessage())) {

				JSONArray originJsonContent = ResponseParser.parseDataArray(resultString);

				if (originJsonContent != null) {

					// 解析列表项
					List<FeedBackInfo> msgBeans = ResponseParser.parseFeedBacks(originJsonContent);

					// An empty page leaves the adapter untouched. For example, with 10 items
					// loaded, a refresh returning 0 items keeps those 10 items and the state stays
					// 0; the empty view appears only while the adapter's list is empty.
					if (msgBeans.size() > 0) {

						if (isInitOrRefresh()) {
							adapter.setDatas(msgBeans);
						} else if (TextUtils.equals("loadDataType_loadmore", loadDataType)) {
							adapter.addMoreDatas(msgBeans);
						}
					}

					// State 2 is the empty-data view, the same index as getView(2) in onCreate.
					// The state only changes when the content array is present.
					if (stateView != null) {
						if (adapter.getDatas().size() > 0) {
							// State 0 is used whenever the adapter holds at least one item.
							stateView.setViewState(0);
						} else if (adapter.getDatas().size() == 0) {
							stateView.setViewState(2);
						}
					}
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray originJsonContent = ResponseParser.parseDataArray(resultString);
				if (TextUtils.equals("6", result.getStatus())) {

					// 状态为 6 时需要重新登陆
					if (originJsonContent != null && originJsonContent.length() > 0) {

						List<RespInfo> infos = ResponseParser.parseRespInfos(originJsonContent);
						if (infos != null && infos.size() > 0) {
							String notice = infos.get(0).getContent();

							// The flag lives in AppService and is set by both screens'
							// showReloginDialog, so a second status-6 reply, here or on the
							// feedback screen, does not stack another dialog while it stays set.
							if (!AppService.loginPending) {

								showReloginDialog(notice);
							}
						}
					}

				} else {

					if (originJsonContent != null && originJsonContent.length() > 0) {

						List<RespInfo> infos = ResponseParser.parseRespInfos(originJsonContent);
						if (infos != null && infos.size() > 0) {
							// Any other fail status shows the first RespInfo's content as a toast;
							// the "" + prefix turns a null content into the text null.
							TipsUtils.showToastWithIcon(FeedBackMsgActivity.this, "" + infos.get(0).getContent(),
									R.drawable.ic_trans_crying_face);
						}
					}
				}
			}

			if (adapter != null) {

			}
		}
	}

	private void showReloginDialog(String notice) {

		// Set before the dialog is built, so a status-6 reply that arrives while it is showing
		// skips this method.
		AppService.loginPending = true;

		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setIconVisible(true);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		confirmDialog.setMessage("" + notice);
		// Back presses and outside touches do not dismiss it, so the choice goes through the two
		// buttons, whose clicks go to FeedBackMsgDialogListener.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new FeedBackMsgDialogListener(FeedBackMsgActivity.this));
		confirmDialog.show();
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered inside this app's process
	 * get it.
	 */
	final void sendReloginBroadcast() {

		Intent loginIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(FeedBackMsgActivity.this).sendBroadcast(loginIntent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {

		if (isNetworkAvailable()) {
			// Set before the request so that the response replaces the list rather than appending
			// to it.
			loadDataType = "loadDataType_refresh";
			requestMessageList();
		} else {
			// When offline, only the network error is shown.
			onConnectivityChanged(getConnectivityStatus());
		}
	}

	@Override
	public void onLoadMore() {

		// Only switches the mode; the next request, for example from onResume, will append its
		// items through addMoreDatas.
		loadDataType = "loadDataType_loadmore";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		if (isNetworkAvailable()) {
			// Reloads on every return to the screen while online, using the current loadDataType;
			// an offline resume sends no request.
			requestMessageList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 定义Handler对象
	static class ResultDataHandler extends Handler {

		/**
		 * Held weakly so a message queued on the main looper does not keep a finished activity
		 * reachable; once the reference is cleared, the result is dropped.
		 */
		WeakReference<FeedBackMsgActivity> activityWeakReference;

		public ResultDataHandler(FeedBackMsgActivity activity) {

			this.activityWeakReference = new WeakReference<FeedBackMsgActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			FeedBackMsgActivity activity = activityWeakReference.get();

			switch (msg.what) {
			case MSG_RESULT_DATA:

				// msg.obj must be the raw response String; any other type throws a
				// ClassCastException here.
				String resultString = (String) msg.obj;
				if (activity != null) {
					activity.handleListResponse(resultString);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
