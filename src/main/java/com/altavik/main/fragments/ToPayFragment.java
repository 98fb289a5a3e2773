/*
 * Loads and shows a paged order list for the current shop, asking the server for type "1" orders
 * ten rows at a time. First visibility, pull-to-refresh and load-more each set loadDataType and
 * pageNum before calling requestOrderList. A MSG_LOAD_ORDERS message whose obj is the reply text
 * reaches handleOrderResponse through ResultDataHandler. That method reads the same loadDataType
 * to decide whether to replace or append rows and which MultiStateView state to show. A
 * session-expired reply opens a relogin dialog, guarded by the static AppService.loginPending flag
 * that other screens share.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.R;
import com.altavik.main.adapters.OrderListAdapter;
import com.altavik.main.bean.OrderInfo;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 待付款订单
 */

public class ToPayFragment extends BaseFragment implements AppConstants, ListConstants, StorageKeys, WaterDropListView.WaterDropListViewListener {
	/**
	 * Set by ViewUtils.inject in onCreateView, so this field and listView are null until then.
	 */
	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;
	@ViewInject(R.id.slv_order_list)
	WaterDropListView listView;

	OrderListAdapter adapter;
	ResultDataHandler handler;

	List<OrderInfo> orders = new ArrayList<OrderInfo>();
	/**
	 * The xUtils client is built with 5000, its connection timeout in milliseconds, and every page
	 * request reuses it.
	 */
	private HttpUtils httpClient = new HttpUtils(5000);
	/**
	 * Holds the mode of the request in flight: "loadDataType_init", "loadDataType_refresh" or
	 * "loadDataType_loadmore". handleOrderResponse reads it when the reply arrives, so it must be
	 * set before requestOrderList is called.
	 */
	String loadDataType = "loadDataType_init";
	/**
	 * One-based page index sent as pageNum. Init and refresh reset it to 1, and each load-more
	 * raises it by one.
	 */
	int pageNum = 1;
	final static int MSG_LOAD_ORDERS = 30;
	private final static int MSG_RESERVED = 31;
	int retryCount = 0;
	int errorCount = 0;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against
		// container.
		View mainView = inflater.inflate(R.layout.fragment_order_mgr_layout, null);
		ViewUtils.inject(this, mainView);
		handler = new ResultDataHandler(ToPayFragment.this);

		// Load-more stays off until a reply brings at least one row, so an empty list cannot page
		// forward.
		listView.setPullLoadEnable(false);
		listView.setWaterDropListViewListener(this);
		adapter = new OrderListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ToPayItemClickListener(ToPayFragment.this));

		// Slot 1 of MultiStateView holds the error view and slot 2 the empty view, matching
		// setViewState(1) and setViewState(2) below; setViewState(0) shows the content. Either
		// slot may be absent, hence the null checks.
		View stateErrorView = stateView.getStateView(1);
		if (stateErrorView != null) {
			View errorRetryLayout = stateErrorView.findViewById(R.id.rl_error_view_layout);
			errorRetryLayout.setOnClickListener(new ToPayLoadMoreClickListener(ToPayFragment.this));
		}
		View stateEmptyView = stateView.getStateView(2);
		if (stateEmptyView != null) {
			View emptyReloadLayout = stateEmptyView.findViewById(R.id.rl_empty_view);
			emptyReloadLayout.setOnClickListener(new ToPayEmptyLoadClickListener(ToPayFragment.this, stateEmptyView));
		}

		return mainView;
	}

	/**
	 * Refresh always restarts at page 1, and its reply replaces the list. When offline, it stops
	 * the refresh indicator of this pull, so the list does not keep spinning.
	 */
	@Override
	public void onRefresh() {
		if (isNetworkAvailable()) {
			pageNum = 1;
			loadDataType = "loadDataType_refresh";
			requestOrderList();
		} else {
			setShowNetworkErrors(true);
			onNetworkStatusChanged(getConnectivityStatus());
			if (listView != null) {
				listView.stopRefresh();
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (isNetworkAvailable()) {
			loadDataType = "loadDataType_loadmore";
			// The page is raised before the request. For example, with page 1 shown, pageNum
			// becomes 2 and page 2 is requested.
			pageNum++;
			requestOrderList();
		} else {
			setShowNetworkErrors(true);
			onNetworkStatusChanged(getConnectivityStatus());
			if (listView != null) {
				listView.stopLoadMore();
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible it reloads from page 1 in init mode, so a reply
		// replaces any pages added by load-more.
		if (isVisibleToUser) {
			if (isNetworkAvailable()) {
				loadDataType = "loadDataType_init";
				pageNum = 1;
				requestOrderList();
			} else {
				setShowNetworkErrors(true);
				onNetworkStatusChanged(getConnectivityStatus());
				// Offline, this stops whichever indicator matches the last mode: the refresh
				// header for init and refresh, the load-more footer otherwise.
				if (TextUtils.equals(loadDataType, "loadDataType_init") || TextUtils.equals(loadDataType, "loadDataType_refresh")) {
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
	}

	private void requestOrderList() {
		// Sends only when shop, user and token are all present; otherwise it returns silently and
		// no callback is created.
		if (AppService.shopInfo != null && AppService.currentUser != null && (!TextUtils.isEmpty(AppService.token))) {
			RequestParams params = new RequestParams();
			params.d("shopId", AppService.shopInfo.getShopId());
			params.d("type", "1");
			params.d("pageSize", "10");//每页大小
			params.d("pageNum", "" + pageNum);
			params.d("token", AppService.token);
			params.d("userId", AppService.currentUser.getUserId());
			httpClient.send(HttpRequest.HttpMethod.POST, "https://app.shop-api.example/ucenter/order/list", params, new ToPayRequestCallback(ToPayFragment.this));
		}
	}

	/**
	 * Picks a MultiStateView state from the mode and the row count. Init always shows the error
	 * view, and refresh with no rows shows it too. Any other mode with rows shows content, while
	 * load-more with no rows only shows the disconnect toast.
	 */
	final void updateViewState() {
		if (!TextUtils.equals("loadDataType_init", loadDataType)) {
			if ((orders == null || orders.size() == 0) && TextUtils.equals("loadDataType_refresh", loadDataType)) {
				stateView.setViewState(1);
			} else {
				if (orders != null && orders.size() > 0) {
					stateView.setViewState(0);
				} else {
					TipsUtils.showToastResId(getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
				}
			}
		} else {
			stateView.setViewState(1);
		}
	}

	/**
	 * Ignores replies that do not parse or whose message is neither "ok" nor "fail". On "ok" with
	 * rows, init and refresh replace the list and load-more appends through the adapter. A reply
	 * with an empty data array turns load-more off and shows the empty view only if nothing is
	 * listed yet. For example, a load-more for page 3 that returns no rows keeps the current rows
	 * on screen with load-more disabled.
	 */
	private void handleOrderResponse(String text) {
		ResponseResult result = ResponseParser.parseResponseResult(text);
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray itemArray = ResponseParser.parseDataArray(text);
				if (itemArray != null && itemArray.length() > 0) {
					List<OrderInfo> infos = ResponseParser.parseOrders(itemArray);
					Logger.error(AllOrdersFragment.class, "infos.size = " + infos.size());
					if (TextUtils.equals(loadDataType, "loadDataType_init")) {
						if (infos != null && infos.size() > 0) {
							stateView.setViewState(0);
							orders.clear();
							orders = infos;
							adapter.setDatas(orders);
							listView.setPullLoadEnable(true);
						} else {
							// In init mode, an empty page leaves the current state alone when rows
							// exist, whereas refresh below forces the content state.
							if (orders.size() == 0) {
								stateView.setViewState(2);
							}
							listView.setPullLoadEnable(false);
						}
					} else if (TextUtils.equals(loadDataType, "loadDataType_refresh")) {
						if (infos != null && infos.size() > 0) {
							stateView.setViewState(0);
							orders.clear();
							orders = infos;
							adapter.setDatas(orders);
							listView.setPullLoadEnable(true);
						} else {
							if (orders.size() == 0) {
								stateView.setViewState(2);
							} else {
								stateView.setViewState(0);
							}
							listView.setPullLoadEnable(false);
						}
					} else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
						if (infos != null && infos.size() > 0) {
							// Rows are appended through the adapter, and load-more stays on as
							// long as pages keep returning rows.
							adapter.addMoreDatas(infos);
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					}
				} else {
					if (orders.size() == 0) {
						stateView.setViewState(2);
					} else {
						stateView.setViewState(0);
					}
					listView.setPullLoadEnable(false);
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray itemArray = ResponseParser.parseDataArray(text);
				if (TextUtils.equals("6", result.getStatus())) {//登陆失效
					if (itemArray != null && itemArray.length() > 0) {
						List<RespInfo> reasons = ResponseParser.parseRespInfos(itemArray);
						if (reasons != null && reasons.size() > 0) {
							RespInfo info = reasons.get(0);
							String reason = info.getContent();
							// Only the first reason's text is shown. Once any screen has set the
							// static loginPending flag, no further dialog opens from here.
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
							// Concatenating with "" turns a null content into the text "null"
							// instead of passing null on.
							TipsUtils.showToastWithIcon(getActivity(), "" + reason, R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	/**
	 * loginPending is set before showing, so replies arriving meanwhile skip their own dialog. The
	 * dialog cannot be closed by back or an outside tap, which leaves only the re-login and exit
	 * buttons, handled by ToPayLoginDialogListener.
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
		msgDlg.setOnDialogButtonClickListener(new ToPayLoginDialogListener(ToPayFragment.this));
		msgDlg.show();
	}

	/**
	 * The relogin action goes through LocalBroadcastManager, so only receivers registered in this
	 * process see it.
	 */
	final void sendReloginBroadcast() {
		Intent logoutIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(logoutIntent);
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep a detached fragment alive. A
	 * message that arrives after the fragment was collected is dropped.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<ToPayFragment> payFragmentWeakReference;

		public ResultDataHandler(ToPayFragment fragment) {
			payFragmentWeakReference = new WeakReference<ToPayFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ToPayFragment toPayFragment = payFragmentWeakReference.get();
			if (toPayFragment == null) {
				return;
			}
			switch (msg.what) {
				case MSG_LOAD_ORDERS:
					toPayFragment.handleOrderResponse((String) msg.obj);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the same
		// class-name key.
		com.umeng.analytics.MobclickAgent.onPageStart(ToPayFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(ToPayFragment.class.getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
