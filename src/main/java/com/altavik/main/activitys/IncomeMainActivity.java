/*
 * Lists income records for the message type in the MessageSort extra. onResume and pull-to-refresh
 * post a list request with the token, user id, shop id and type. handleListResponse runs only from
 * ResultDataHandler for MSG_RESULT_DATA messages; it parses the reply, replaces or appends adapter
 * data according to loadDataType, and picks the list, empty or error view of the MultiStateView. A
 * fail reply with status 6 opens one relogin dialog whose buttons go to IncomeLoginDialogListener;
 * other fail replies show a toast.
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
import com.altavik.main.adapters.IncomeRecordAdapter;
import com.altavik.main.bean.DepostRecord;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ApiUrls;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 收益消息列表: the income messages (message category "5") of the MessageSort passed in the
 * launching intent. The list is requested again on every resume and on pull-to-refresh.
 */
@ContentView(R.layout.order_msg_mgr_main_layout)
public class IncomeMainActivity extends BaseIMEActivity
		implements View.OnClickListener, AppConstants, ListConstants, StorageKeys,
		WaterDropListView.WaterDropListViewListener {

	/**
	 * The only what-code ResultDataHandler acts on; the message's obj must be the reply string.
	 */
	static final int MSG_RESULT_DATA = 1602;

	/**
	 * Built in onCreate on the main thread, so handleMessage, and with it handleListResponse, runs
	 * on the main thread.
	 */
	ResultDataHandler resultHandler;

	IncomeRecordAdapter adapter;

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

	/** True while a list request runs; the retry listeners skip taps meanwhile. */
	boolean isLoading = false;

	/** Retries counted by the empty view (IncomeEmptyClickListener), at most 3. */
	int currentPage = 0;

	/** Retries counted by the error view (IncomeMoreClickListener), at most 3. */
	int pageSize = 0;

	/**
	 * Starts as init; onRefresh sets refresh and onLoadMore sets loadmore, and nothing resets it,
	 * so a later resume request keeps the last type.
	 */
	private String loadDataType = "loadDataType_init";

	// 消息分类
	private MessageSort messageSort = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);

		// The swipe edge is set but the layout is then disabled, so no swipe-back gesture acts
		// here.
		swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		swipeBackLayout.setEnabled(false);

		backIcon.setOnClickListener(this);

		// Runs after inject because it writes into titleText.
		readMessageSort();

		resultHandler = new ResultDataHandler(this);

		// 1：错误视图
		View errorView = stateView.getStateView(1);
		// getStateView can return null; that state then gets no retry listener.
		if (errorView != null) {
			errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new IncomeMoreClickListener(this));
		}

		// 2：空数据视图
		View emptyView = stateView.getStateView(2);
		if (emptyView != null) {
			emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(new IncomeEmptyClickListener(this, emptyView));
		}

		listView.setWaterDropListViewListener(this);
		// Pull-load is turned off; only the pull-to-refresh header is used.
		listView.setPullLoadEnable(false);
		adapter = new IncomeRecordAdapter(this);
		listView.setAdapter(adapter);

		// 设置条目点击监听器
		listView.setOnItemClickListener(new IncomeItemClickListener(this));
	}

	private void readMessageSort() {
		// Without the "MessageSort" extra the title stays empty and no list request is sent.
		messageSort = (MessageSort) getIntent().getSerializableExtra("MessageSort");
		if (messageSort != null) {
			Logger.debug(IncomeMainActivity.class, "messageSort == " + messageSort);
			titleText.setText("" + messageSort.getTypeName());
		}
	}

	/**
	 * Init and refresh replace the adapter contents; only load-more appends.
	 */
	final boolean isInitialLoad() {
		return TextUtils.equals("loadDataType_init", loadDataType) || TextUtils.equals("loadDataType_refresh", loadDataType);
	}

	private boolean canRequestList() {
		// All four must be set; when one is missing, requestIncomeList sends nothing and the
		// screen state does not change.
		return !TextUtils.isEmpty(AppService.token) && AppService.shopInfo != null && AppService.currentUser != null
				&& messageSort != null;
	}

	private void requestIncomeList() {
		// token（用户凭证）、userId（用户id）、shopId（店铺id）、type(消息类型)
		if (canRequestList()) {
			RequestParams requestParams = new RequestParams();
			requestParams.d("token", AppService.token);
			requestParams.d("userId", AppService.currentUser.getUserId());
			requestParams.d("shopId", AppService.shopInfo.getShopId());
			requestParams.d("type", messageSort.getType());

			// A new client for each request, with a 5000 ms connection timeout.
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.SHOP_MESSAGE_LIST_URL, requestParams,
					new IncomeMainCallback(this));
		}
	}

	private void handleListResponse(String resultString) {
		ResponseResult result = ResponseParser.parseResponseResult(resultString);
		// A reply that does not parse is dropped with no view change.
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray originJsonContent = ResponseParser.parseDataArray(resultString);
				// An array whose records parse to none leaves the adapter as it was.
				if (originJsonContent != null && originJsonContent.length() > 0) {
					// 解析收益消息
					List<DepostRecord> records = ResponseParser.parseDepostRecords(originJsonContent);
					if (records.size() > 0) {
						if (isInitialLoad()) {
							adapter.setDatas(records);
						} else if (TextUtils.equals("loadDataType_loadmore", loadDataType)) {
							adapter.addMoreDatas(records);
						}
					}
				} else if (isInitialLoad()) {
					// An empty or missing data array on init or refresh clears the list, so old
					// records do not linger.
					adapter.setDatas(new ArrayList<DepostRecord>());
				}
				// 0: the list, 2: the empty view.
				if (stateView != null) {
					// For example, after clearing, size 0 gives state 2, while three records give
					// state 0.
					stateView.setViewState(adapter.getDatas().size() > 0 ? 0 : 2);
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				if (stateView != null) {
					// A failure keeps records already shown; only an empty list switches to the
					// error view, state 1.
					stateView.setViewState(adapter.getDatas().size() > 0 ? 0 : 1);
				}
				JSONArray originJsonContent = ResponseParser.parseDataArray(resultString);
				if (originJsonContent != null && originJsonContent.length() > 0) {
					List<RespInfo> infos = ResponseParser.parseRespInfos(originJsonContent);
					if (infos != null && infos.size() > 0) {
						String notice = infos.get(0).getContent();
						// 状态为 6 时需要重新登陆, only one relogin dialog at a time.
						if (TextUtils.equals("6", result.getStatus())) {
							// loginPending is set in showReloginDialog and is not cleared anywhere
							// in this class.
							if (!AppService.loginPending) {
								showReloginDialog(notice);
							}
						} else {
							TipsUtils.showToastWithIcon(this, "" + notice, R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	private void showReloginDialog(String notice) {
		// Set before show, so later status 6 replies skip the dialog while it is pending.
		AppService.loginPending = true;
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		confirmDialog.setMessage("" + notice);
		// Neither back nor outside taps close it, so the user must pick relogin or exit.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new IncomeLoginDialogListener(this));
		confirmDialog.show();
	}

	final void sendReloginBroadcast() {
		// LocalBroadcastManager delivers only to receivers registered in this process.
		Intent loginIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(loginIntent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// When offline, the base class's onConnectivityChanged gets the current status instead of
		// a request being sent.
		if (isNetworkAvailable()) {
			loadDataType = "loadDataType_refresh";
			requestIncomeList();
		} else {
			onConnectivityChanged(getConnectivityStatus());
			// Offline, no callback will close the header the pull opened.
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// Only the type changes; no request is sent for load more.
		loadDataType = "loadDataType_loadmore";
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Every resume reloads with the current loadDataType; when offline, nothing is requested.
		if (isNetworkAvailable()) {
			requestIncomeList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter's images when the screen goes away.
		adapter.releaseImages();
	}

	/**
	 * Static so it holds no implicit reference to the activity.
	 */
	static class ResultDataHandler extends Handler {

		/**
		 * The activity is held weakly so queued messages do not keep a finished activity alive.
		 */
		WeakReference<IncomeMainActivity> activityWeakReference;

		public ResultDataHandler(IncomeMainActivity activity) {
			this.activityWeakReference = new WeakReference<IncomeMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			IncomeMainActivity activity = activityWeakReference.get();
			// Messages that arrive after the activity is collected are ignored.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_RESULT_DATA:
				activity.handleListResponse((String) msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
