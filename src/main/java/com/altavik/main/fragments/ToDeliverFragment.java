/*
 * Shows a paged list of orders of type 2 for the current shop, ten per page, with pull-to-refresh
 * and pull-to-load-more. Becoming visible, refreshing and loading more each set loadType and
 * pageNum and then call loadData. loadData posts through a ToDeliverRequestCallback that holds
 * this fragment, and responses reach handleResult as MSG_RESULT messages through
 * ResultDataHandler. handleResult uses loadType to decide whether a page replaces the list or is
 * appended, and turns pull-to-load on or off depending on whether the page had rows. Status 6
 * failures raise a single re-login dialog that can lead to sendReloginBroadcast.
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ToDeliverFragment extends BaseFragment implements AppConstants,
		ListConstants, StorageKeys, WaterDropListView.WaterDropListViewListener {
	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;
	@ViewInject(R.id.slv_order_list)
	WaterDropListView listView;
	OrderListAdapter adapter;
	/**
	 * Built in onCreateView; the weakly held fragment lets late responses be ignored once the
	 * fragment is gone.
	 */
	ResultDataHandler handler;
	/**
	 * The list set by the last init or refresh; a load-more page goes to the adapter through
	 * addMoreDatas and is not added here.
	 */
	List<OrderInfo> orders = new ArrayList<OrderInfo>();
	/**
	 * Client with a 5000 ms timeout, reused for every page request.
	 */
	private HttpUtils httpUtils = new HttpUtils(5000);

	static final int MSG_RESULT = 40;
	private static final int MSG_RESERVED = 41;

	/**
	 * One of loadDataType_init, loadDataType_refresh or loadDataType_loadmore; handleResult reads
	 * it when the response arrives, so it must be set before loadData is called.
	 */
	String loadType = "loadDataType_init";
	/**
	 * Page sent to the server, starting at 1; reset to 1 by init and refresh and raised by one for
	 * each load-more.
	 */
	int pageNum = 1;
	int lastPage = 0;
	int lastCount = 0;

	static class ResultDataHandler extends Handler {
		WeakReference<ToDeliverFragment> deliverFragmentWeakReference;

		public ResultDataHandler(ToDeliverFragment fragment) {
			deliverFragmentWeakReference = new WeakReference<ToDeliverFragment>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ToDeliverFragment fragment = deliverFragmentWeakReference.get();
			// Only MSG_RESULT is acted on, and its obj must be the raw response String.
			switch (msg.what) {
			case MSG_RESULT:
				if (fragment != null) {
					fragment.handleResult((String) msg.obj);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_mgr_layout, null);
		ViewUtils.inject(this, v);
		handler = new ResultDataHandler(this);
		// Pull-to-load stays off until a page with at least one order arrives.
		listView.setPullLoadEnable(false);
		listView.setWaterDropListViewListener(this);
		adapter = new OrderListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ToDeliverItemClickListener(this));
		// error state view
		View errorView = stateView.getStateView(1);
		if (errorView != null) {
			errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(
					new ToDeliverLoadMoreClickListener(this));
		}
		// empty state view
		View emptyView = stateView.getStateView(2);
		if (emptyView != null) {
			emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(
					new ToDeliverEmptyLoadClickListener(this, emptyView));
		}
		return v;
	}

	/**
	 * Example: when loadType is init, state 1 shows even if orders exist; a refresh with no orders
	 * also gives state 1; a load-more with 10 orders keeps state 0; a load-more with no orders
	 * only shows a disconnect toast.
	 */
	final void updateViewState() {
		if (TextUtils.equals("loadDataType_init", loadType)
				|| ((orders == null || orders.size() == 0) && TextUtils.equals(
						"loadDataType_refresh", loadType))) {
			stateView.setViewState(1);
		} else {
			if (orders != null && orders.size() > 0) {
				stateView.setViewState(0);
			} else {
				TipsUtils.showToastResId(getActivity(),
						R.string.disconnect_server,
						R.drawable.ic_trans_crying_face);
			}
		}
	}

	@Override
	public void onRefresh() {
		boolean connected = isNetworkAvailable();
		if (connected) {
			loadType = "loadDataType_refresh";
			// Going back to page 1 makes a refresh reload the list from its start.
			pageNum = 1;
			loadData();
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
		boolean connected = isNetworkAvailable();
		if (connected) {
			loadType = "loadDataType_loadmore";
			// Raised only when online; after the first page, the first load-more asks for pageNum
			// 2 with pageSize 10.
			pageNum++;
			loadData();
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
		// No request starts here; in this class loading begins on becoming visible, on refresh and
		// on load-more.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			boolean connected = isNetworkAvailable();
			if (connected) {
				loadType = "loadDataType_init";
				// Every time the tab becomes visible while online, the list reloads from page 1 as
				// an init load.
				pageNum = 1;
				loadData();
			} else {
				setShowNetworkErrors(true);
				onNetworkStatusChanged(getConnectivityStatus());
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
	}

	private void loadData() {
		// Returns without sending if the shop, user or token is missing, so no callback runs and
		// no result message follows.
		if (AppService.shopInfo == null
				|| AppService.currentUser == null
				|| TextUtils.isEmpty(AppService.token)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.d("shopId", AppService.shopInfo.getShopId());
		params.d("type", "2");
		params.d("pageSize", "10");
		params.d("pageNum", pageNum + "");
		params.d("token", AppService.token);
		params.d("userId", AppService.currentUser.getUserId());
		String ALL_ORDERS_URL = "https://app.shop.example/ucenter/order/list";
		httpUtils.send(HttpRequest.HttpMethod.POST, ALL_ORDERS_URL, params,
				new ToDeliverRequestCallback(this));
	}

	private void handleResult(String result) {
		ResponseResult responseResult = ResponseParser.parseResponseResult(result);
		if (responseResult != null) {
			if (TextUtils.equals("ok", responseResult.getMessage())) {
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<OrderInfo> infos = ResponseParser
							.parseOrders(jsonArray);
					Logger.error(AllOrdersFragment.class, "infos.size = "
							+ infos.size());
					// Init and refresh replace orders with the new page and hand it to the
					// adapter; a page with rows turns pull-to-load on, so the next pull asks for
					// the following page.
					if (TextUtils.equals(loadType, "loadDataType_init")) {
						if (infos != null && infos.size() > 0) {
							stateView.setViewState(0);
							orders.clear();
							orders = infos;
							adapter.setDatas(orders);
							listView.setPullLoadEnable(true);
						} else {
							if (orders.size() == 0) {
								stateView.setViewState(2);
							}
							listView.setPullLoadEnable(false);
						}
					} else if (TextUtils.equals(loadType,
							"loadDataType_refresh")) {
						if (infos != null && infos.size() > 0) {
							stateView.setViewState(0);
							orders.clear();
							orders = infos;
							adapter.setDatas(orders);
							listView.setPullLoadEnable(true);
						} else {
							// An empty refresh keeps any rows already shown (state 0) and shows
							// the empty state 2 only when there are none.
							if (orders.size() == 0) {
								stateView.setViewState(2);
							} else {
								stateView.setViewState(0);
							}
							listView.setPullLoadEnable(false);
						}
					} else if (TextUtils.equals(loadType,
							"loadDataType_loadmore")) {
						// A load-more page with rows is appended; an empty page turns pull-to-load
						// off, which ends paging until the next init or refresh turns it back on.
						if (infos != null && infos.size() > 0) {
							stateView.setViewState(0);
							adapter.addMoreDatas(infos);
							listView.setPullLoadEnable(true);
						} else {
							if (orders.size() == 0) {
								stateView.setViewState(2);
							} else {
								stateView.setViewState(0);
							}
							listView.setPullLoadEnable(false);
						}
					}
				} else {
					// A missing or empty data array is treated like an empty page: the current
					// rows stay and pull-to-load is turned off.
					if (orders.size() == 0) {
						stateView.setViewState(2);
					} else {
						stateView.setViewState(0);
					}
					listView.setPullLoadEnable(false);
				}
			} else if (TextUtils.equals("fail", responseResult.getMessage())) {
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				// status 6: the login is no longer valid
				if (TextUtils.equals("6", responseResult.getStatus())) {
					if (jsonArray != null && jsonArray.length() > 0) {
						List<RespInfo> respInfos = ResponseParser
								.parseRespInfos(jsonArray);
						if (respInfos != null && respInfos.size() > 0) {
							String msg = respInfos.get(0).getContent();
							// showReloginDialog sets loginPending, so several requests failing
							// with status 6 raise only one dialog.
							if (!AppService.loginPending) {
								showReloginDialog(msg);
							}
						}
					}
				} else {
					if (jsonArray != null && jsonArray.length() > 0) {
						List<RespInfo> respInfos = ResponseParser
								.parseRespInfos(jsonArray);
						if (respInfos != null && respInfos.size() > 0) {
							// Shows the server's first message for any other failure; msg + ""
							// turns a null content into the text null.
							String msg = respInfos.get(0).getContent();
							TipsUtils.showToastWithIcon(getActivity(), msg + "",
									R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by back or by an outside touch, so the user must pick
	 * re-login or exit; the listener gets this fragment so it can call sendReloginBroadcast.
	 */
	private void showReloginDialog(String msg) {
		AppService.loginPending = true;
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage(msg + "");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.re_login);
		dialog.setCancelText(R.string.exit);
		dialog.setOnDialogButtonClickListener(new ToDeliverLoginDialogListener(this));
		dialog.show();
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app's process get
	 * the re-login action.
	 */
	final void sendReloginBroadcast() {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(getActivity())
				.sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same simple class name so the analytics library can pair them.
		MobclickAgent.onPageStart(ToDeliverFragment.class
				.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ToDeliverFragment.class
				.getSimpleName());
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
