/*
 * Shows the signed-in shop's customer list in a pull-to-refresh list, fetched page by page with 10
 * customers per page. onResume, onRefresh and onLoadMore set loadType and currentPage, then call
 * loadCustomers to post the request. The response string reaches handleResponse through
 * ResultDataHandler messages. handleResponse replaces or extends the adapter data according to
 * loadType, and switches the MultiStateView between the list, error and empty views. On a server
 * failure it opens a relogin dialog or shows a toast, and because loadType, currentPage and
 * lastPage are shared, each load must set them before calling loadCustomers.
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
import com.altavik.main.adapters.CustomerManagerListAdapter;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.CustomerInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.customer_manager_main_layout)
public class CustomerManageActivity extends BaseIMEActivity implements
		View.OnClickListener, AppConstants, ListConstants, StorageKeys,
		WaterDropListView.WaterDropListViewListener {

	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_title_content)
	private TextView titleView;

	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;

	@ViewInject(R.id.slv_listview)
	WaterDropListView listView;

	private CustomerManagerListAdapter adapter;

	/**
	 * Holds the activity only weakly, so a message delivered after the activity has been collected
	 * is dropped instead of keeping the activity alive.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<CustomerManageActivity> activityWeakReference;

		public ResultDataHandler(CustomerManageActivity activity) {
			activityWeakReference = new WeakReference<CustomerManageActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CustomerManageActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			// Only MSG_CUSTOMER_LIST is acted on; its obj must be the raw response string, which
			// is passed unchanged to handleResponse.
			switch (msg.what) {
			case MSG_CUSTOMER_LIST:
				final String customerListResult = (String) msg.obj;
				activity.handleResponse(customerListResult);
				break;
			}
			super.handleMessage(msg);
		}
	};

	ResultDataHandler resultHandler;

	List<CustomerInfo> customers = new ArrayList<CustomerInfo>();

	int pendingCount = 0;

	int lastLoadedCount = 0;

	/**
	 * The argument is a 5 000 ms timeout applied to every request this activity sends.
	 */
	private HttpUtils httpUtils = new HttpUtils(5 * 1000);

	/**
	 * Holds loadDataType_init, loadDataType_refresh or loadDataType_loadmore; handleResponse reads
	 * it to decide whether a page replaces or extends the list, so it must describe the request in
	 * flight.
	 */
	String loadType = "loadDataType_init";

	/**
	 * Last page that loaded successfully; handleResponse restores currentPage from it when a
	 * load-more page parses to no customers.
	 */
	private int lastPage = 1;

	private int currentPage = 1;

	static final int MSG_CUSTOMER_LIST = 130; // 130
	static final int MSG_CUSTOMER_RETRY = 131; // 131

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);
		resultHandler = new CustomerManageActivity.ResultDataHandler(this);
		backButton.setOnClickListener(this);
		titleView.setText(R.string.customer_manage);
		// Load-more stays off until a response brings a full page of 10.
		listView.setPullLoadEnable(false);
		listView.setWaterDropListViewListener(this);
		adapter = new CustomerManagerListAdapter(this);
		listView.setAdapter(adapter);

		// state 1: error view
		View errorView = stateView.getStateView(1);
		if (errorView != null) {
			View errorLayout = errorView
					.findViewById(R.id.rl_error_view_layout);
			errorLayout
					.setOnClickListener(new CustomerManageRetryListener(this));
		}

		// state 2: empty view
		View emptyView = stateView
				.getStateView(2);
		if (emptyView != null) {
			View emptyLayout = emptyView
					.findViewById(R.id.rl_empty_view);
			// The empty view itself is passed to its listener along with the activity.
			emptyLayout.setOnClickListener(new EmptyViewRetryListener(this,
					emptyView));
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, so its response replaces the list rather than appending to
		// it.
		if (isNetworkAvailable()) {
			this.loadType = "loadDataType_refresh";
			currentPage = 1;
			loadCustomers();
		} else {
			// Offline, the network error is shown, then the
			// refresh spinner of this pull is stopped.
			onConnectivityChanged(getConnectivityStatus());
			if (listView != null) {
				listView.stopRefresh();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request; e.g. after page 2, currentPage becomes 3,
		// and if that page parses to no customers handleResponse sets it back to lastPage.
		if (isNetworkAvailable()) {
			loadType = "loadDataType_loadmore";
			currentPage++;
			loadCustomers();
		} else {
			// While offline, the network state is shown and the load-more footer is stopped so it
			// does not keep spinning.
			onConnectivityChanged(getConnectivityStatus());
			if (listView != null) {
				listView.stopLoadMore();
			}
		}
	}

	/**
	 * @描述：获取客户列表
	 * @方法名：loadCustomers void
	 * @抛出异常：
	 */
	private void loadCustomers() {

		// Nothing is sent unless the user, shop and token are all present; in that case no
		// response arrives and the list and spinners stay as they are.
		if (null != AppService.currentUser && AppService.shopInfo!=null
				&& !TextUtils.isEmpty(AppService.token)) {
			RequestParams params = new RequestParams();
			params.d("shopId", AppService.shopInfo.getShopId());
			params.d("userId", AppService.currentUser.getUserId());
			params.d("token", AppService.token);
			params.d("pageSize", "10");
			// pageNum is currentPage as text, e.g. "3" after two load-more pulls.
			params.d("pageNum", "" + currentPage);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/customer/customer_list", params,
					new CustomerManageRequestCallback(this));
		}
	}

	/**
	 * Picks the state view after a failed load. A first load, or a refresh while no customers are
	 * held, shows the error view (state 1). Otherwise the list (state 0) shows when customers are
	 * held, and if none are held the view is kept and a disconnect toast appears.
	 */
	final void updateViewState() {
		if (TextUtils.equals("loadDataType_init", loadType)
				|| ((customers == null || customers.size() == 0) && TextUtils
						.equals("loadDataType_refresh", loadType))) {
			stateView.setViewState(1);
		} else {
			if (customers != null && customers.size() > 0) {
				stateView.setViewState(0);
			} else {
				TipsUtils.showToastResId(this, R.string.disconnect_server,
						R.drawable.ic_trans_crying_face);
			}
		}

	}

	/**
	 * The list or view changes only when the result parses and its message is "ok" or "fail"; any
	 * other message, or an unparsable response, leaves the view and list untouched.
	 */
	private void handleResponse(String response) {
		ResponseResult result = ResponseParser
				.parseResponseResult(response);
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(response);
				if (array != null && array.length() > 0) {
					List<CustomerInfo> customers = ResponseParser
							.parseCustomers(array);
					if (customers != null && customers.size() > 0) {
						stateView.setViewState(0);
						if (TextUtils.equals(loadType, "loadDataType_init")
								|| TextUtils.equals(loadType, "loadDataType_refresh")) {
							// A fresh page 1 replaces the held list: the parsed list becomes
							// this.customers and the adapter data.
							lastPage = 1;
							this.customers.clear();
							this.customers = customers;
							adapter.setDatas(this.customers);
							// A page with at least 10 customers may have a successor, so load-more
							// is enabled; e.g. 10 rows keeps it on, while 7 rows turns it off.
							if (customers.size() >= FormatUtils
									.parseIntOrZero("10")) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
						} else if (TextUtils.equals(loadType, "loadDataType_loadmore")) {
							// Records the successful page so a later empty load-more can roll back
							// to it.
							lastPage = currentPage;
							adapter.addMoreDatas(customers);
							if (customers.size() >= FormatUtils
									.parseIntOrZero("10")) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
						}
					} else {
						// The data array had entries but none parsed as customers. The empty view
						// appears only if nothing is held, and currentPage rolls back, e.g. from 3
						// to lastPage 2.
						if (this.customers.size() == 0) {
							stateView.setViewState(2);
						}
						listView.setPullLoadEnable(false);
						currentPage = lastPage;
					}
				} else {
					// An empty data array on init or refresh means there are no customers, so the
					// held list is cleared and the adapter emptied; on load-more the held rows
					// stay.
					if (TextUtils.equals(loadType, "loadDataType_init")
							|| TextUtils.equals(loadType, "loadDataType_refresh")) {
						this.customers.clear();
						adapter.setDatas(this.customers);
					}
					if (this.customers.size() == 0) {
						stateView.setViewState(2);
					}
					listView.setPullLoadEnable(false);
				}

			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray array = ResponseParser.parseDataArray(response);
				// Status "6" with a failure message opens the relogin dialog with the first
				// response item's text, unless AppService.loginPending shows one is already up.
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
					// Any other failure status shows the first response item's content as a toast;
					// without items nothing is shown.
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
	 * @描述：Session 过期
	 * @方法名：showReloginDialog void
	 * @param message
	 *            void
	 */
	private void showReloginDialog(String message) {
		// The flag is set before showing, so later failed responses on screens that check it do
		// not stack dialogs.
		AppService.loginPending = true;
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setSingleButton(false);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		confirmDialog.setMessage("" + message);
		// Neither the back key nor an outside touch closes the dialog; the user must choose
		// relogin or exit, which CustomerManageDialogListener handles.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new CustomerManageDialogListener(this));
		confirmDialog.show();
	}

	/**
	 * A local broadcast, delivered only to receivers registered with LocalBroadcastManager in this
	 * app's process.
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume reloads page 1 as an init load, replacing whatever was shown; while offline
		// nothing is requested.
		if (isNetworkAvailable()) {
			loadType = "loadDataType_init";
			currentPage = 1;
			loadCustomers();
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
