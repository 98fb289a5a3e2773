/*
 * Shows the shop's fund records list with the total balance above it. onResume and onRefresh call
 * loadRecords with a page number and a page size of 10. The response string reaches handleResponse
 * through ResultDataHandler messages. A successful response is a data object: its
 * totalBalanceAmount fills the balance label, and its balanceLog array replaces or extends the
 * adapter rows according to loadType. A failure response either opens a relogin dialog,
 * coordinated through AppService.loginPending, or shows a toast.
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
import com.altavik.main.adapters.DepositRecordListAdapter;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.DepostRecord;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentView(R.layout.deposit_records_main_layout)
public class DepositRecordsActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants, ListConstants, StorageKeys,
		WaterDropListView.WaterDropListViewListener {

	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_title_content)
	private TextView titleView;

	@ViewInject(R.id.tv_deposit_total_cash)
	private TextView totalCashView;

	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;

	@ViewInject(R.id.slv_transaction_records_listview)
	WaterDropListView listView;

	/**
	 * The weak reference lets the activity be collected while messages are still queued; such
	 * messages are then ignored.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<DepositRecordsActivity> activityWeakReference;

		public ResultDataHandler(DepositRecordsActivity activity) {
			activityWeakReference = new WeakReference<DepositRecordsActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DepositRecordsActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			// Only MSG_DEPOSIT_LIST is handled, with the raw response string in obj.
			switch (msg.what) {
			case MSG_DEPOSIT_LIST:
				final String recordsResult = (String) msg.obj;
				activity.handleResponse(recordsResult);
				break;
			}
			super.handleMessage(msg);
		}
	};

	ResultDataHandler resultHandler;

	private DepositRecordListAdapter adapter;

	/**
	 * A 5 000 ms timeout applies to each request.
	 */
	private HttpUtils httpUtils = new HttpUtils(5 * 1000);

	/**
	 * Rows currently held; its size decides whether a response without rows switches to the empty
	 * view.
	 */
	List<DepostRecord> records = new ArrayList<DepostRecord>();


	/**
	 * Names the kind of the last request. handleResponse uses it to replace rows on init or
	 * refresh and to append on load-more, and onRefresh uses it to stop the matching spinner when
	 * offline.
	 */
	String loadType = "loadDataType_init";
	
	private int offset = 0;

	/**
	 * Page number sent by onRefresh and onResume; it is reset to 1 on refresh.
	 */
	private int lastPage = 1;

	private int currentPage = 1;

	int pendingCount = 0;

	int lastLoadedCount = 0;

	static final int MSG_DEPOSIT_LIST = 270; // 270
	static final int MSG_DEPOSIT_RETRY = 271; // 271

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);
		resultHandler = new DepositRecordsActivity.ResultDataHandler(this);
		backButton.setOnClickListener(this);
		titleView.setText(R.string.deposit_records);
		adapter = new DepositRecordListAdapter(this);
		listView.setAdapter(adapter);
		listView.setWaterDropListViewListener(this);
		// Load-more starts disabled.
		listView.setPullLoadEnable(false);
		// Row taps are handled by DepositRecordsItemClickListener, which receives the activity.
		listView.setOnItemClickListener(new DepositRecordsItemClickListener(
				this));

		// state 1: error view
		View errorView = stateView
				.getStateView(1);
		if (errorView != null) {
			View errorLayout = errorView
					.findViewById(R.id.rl_error_view_layout);
			errorLayout
					.setOnClickListener(new DepositRecordsMoreClickListener(
							this));
		}

		// state 2: empty view
		View emptyView = stateView
				.getStateView(2);
		if (emptyView != null) {
			View emptyLayout = emptyView
					.findViewById(R.id.rl_empty_view);
			// The empty view is handed to its listener together with the activity.
			emptyLayout
					.setOnClickListener(new DepositRecordsFooterClickListener(
							this, emptyView));
		}
	}

	/**
	 * @描述：获取交易记录
	 * @方法名：loadRecords void
	 * @param offset
	 * @param pageSize
	 *            void
	 */
	private void loadRecords(String offset, String pageSize) {
		// Without a shop, user and token nothing is sent, so the screen keeps its current content.
		if (null != AppService.shopInfo && null != AppService.currentUser && !TextUtils.isEmpty(AppService.token)) {
			RequestParams params = new RequestParams();
			params.d("shopId", AppService.shopInfo.getShopId());
			params.d("userId", AppService.currentUser.getUserId());
			params.d("token", AppService.token);
			// The offset argument is sent as pageNum, e.g. "1" from onRefresh.
			params.d("pageNum", offset);
			params.d("pageSize", pageSize);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/fund/withdraw/list", params,
					new DepositRecordsRequestCallback(this));
		}
	}

	private void handleResponse(String response) {
		ResponseResult result = ResponseParser
				.parseResponseResult(response);
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				// The balance is read and shown before the rows, so it updates even when
				// balanceLog is missing or empty.
				JSONObject data = ResponseParser.parseDataObject(response);
				if (data != null) {
					final String totalCash = data
							.optString("totalBalanceAmount");
					showBalance(totalCash);
					JSONArray array = data.optJSONArray("balanceLog");
					if (array != null && array.length() > 0) {
						List<DepostRecord> depostRecords = ResponseParser
								.parseDepostRecordList(array);
						Logger.error(DepositRecordsActivity.class, "每次请求的  DepostRecords.size = "+depostRecords.size());
						stateView.setViewState(0);
						// On init or refresh, the parsed page becomes the held list and the
						// adapter is cleared first, so no old rows remain; on load-more the page
						// is appended to the adapter.
						if (TextUtils.equals(loadType, "loadDataType_init")
								|| TextUtils.equals(loadType, "loadDataType_refresh")) {
							records.clear();
							records = depostRecords;
							adapter.clear();
							adapter.setDatas(records);
						} else if (TextUtils.equals(loadType,
								"loadDataType_loadmore")) {
							adapter.addMoreDatas(depostRecords);
						}

					} else {
						// When this response has no rows, the empty view shows only if nothing is
						// held, so existing rows stay visible.
						if (records.size() == 0) {
							stateView.setViewState(2);
						}
					}
				} else {
					if (records.size() == 0) {
						stateView.setViewState(2);
					}
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(response);
				// Status "6" opens the relogin dialog with the first item's text, unless another
				// screen has already set AppService.loginPending.
				if (TextUtils.equals("6",
						result.getStatus())) {
					if (array != null && array.length() > 0) {
						List<RespInfo> respInfos = ResponseParser
								.parseRespInfos(array);
						if (respInfos != null && respInfos.size() > 0) {
							final String respContent = respInfos.get(0)
									.getContent();
							if (!AppService.loginPending) {
								showReloginDialog(respContent);
							}
						}
					}
				} else {
					// Other failure statuses show the first item's content as a toast; without
					// items nothing is shown.
					if (array != null && array.length() > 0) {
						List<RespInfo> respInfos = ResponseParser
								.parseRespInfos(array);
						if (respInfos != null && respInfos.size() > 0) {
							final RespInfo info = respInfos.get(0);
							TipsUtils
									.showToastWithIcon(
											this,
											"" + info.getContent(),
											R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	/**
	 * The label changes only when FormatUtils accepts the value; otherwise the previous amount
	 * stays.
	 */
	private void showBalance(String totalCash) {
		if (!FormatUtils.isNullOrEmptyOrNullLiteral(totalCash)) {
			String balace = "" + totalCash;
			totalCashView.setText(balace);
		}
	}

	/**
	 * @描述：Session 过期
	 * @方法名：showReloginDialog void
	 * @param message
	 *            void
	 */
	private void showReloginDialog(String message) {
		// Marked before showing, so failures that arrive in the meantime do not open a second
		// dialog.
		AppService.loginPending = true;
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setSingleButton(false);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		confirmDialog.setMessage("" + message);
		// The dialog cannot be dismissed by the back key or an outside touch; the choice goes to
		// DepositRecordsDialogListener.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new DepositRecordsDialogListener(this));
		confirmDialog.show();
	}

	/**
	 * Sent through LocalBroadcastManager, so only in-process receivers registered there get it.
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

	@Override
	public void onRefresh() {
		if (isNetworkAvailable()) {
			loadType = "loadDataType_refresh";
			// Both page counters return to 1, so the refresh fetches the first page and replaces
			// the rows.
			lastPage = 1;
			currentPage = 1;
			loadRecords(String.valueOf(lastPage), "10");
		} else {
			// Offline, the network error is shown, then the matching spinner is stopped.
			onConnectivityChanged(getConnectivityStatus());
			// loadType still names the last request, so the matching spinner is stopped: the
			// refresh spinner for init or refresh, the load-more footer otherwise.
			if (TextUtils.equals(loadType, "loadDataType_init")
					|| TextUtils.equals(loadType, "loadDataType_refresh")) {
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
		loadType = "loadDataType_loadmore";
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Requests lastPage without changing loadType, so on the first resume this is the init
		// load that fills the list and the balance.
		if (isNetworkAvailable()) {
			loadRecords(String.valueOf(lastPage), "10");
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
	}
}
