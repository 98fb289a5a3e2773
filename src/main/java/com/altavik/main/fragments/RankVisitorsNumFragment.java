/*
 * Shows a single, unpaged ranking list of shops for the current shop and user, fetched by POST
 * with type 3. onViewCreated and each switch to visible call loadData, which passes this fragment
 * to a RankVisitorsNumCallback. Results come back as MSG_RESULT messages through ResultDataHandler
 * into handleResult, which replaces the rows and picks the state view. A failure with status 6
 * opens a re-login dialog whose listener can call sendReloginBroadcast. loadType records whether
 * the last request was the first load or a pull refresh, so updateViewState and the offline paths
 * know what to show and which spinner to stop.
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
import com.altavik.main.adapters.ShopVisitorsNumListAdapter;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RankVisitorsNumFragment extends BaseFragment implements
		AppConstants, ListConstants, WaterDropListView.WaterDropListViewListener {
	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;
	@ViewInject(R.id.slv_ranks_list)
	WaterDropListView listView;
	ShopVisitorsNumListAdapter adapter;
	/**
	 * Snapshot of AppService.shopInfo taken in onCreateView; loadData reads the shop id from it,
	 * so loadData must not run before the view is created.
	 */
	private ShopInfo shopInfo;
	ResultDataHandler handler;
	/**
	 * Rows last shown; each nonempty response replaces the list rather than merging into it, and
	 * onDestroy and onDetach empty it.
	 */
	List<ShopInfo> items = new ArrayList<ShopInfo>();
	/**
	 * Client with a 5000 ms timeout, reused for every request this fragment sends.
	 */
	private HttpUtils httpUtils = new HttpUtils(5000);

	static final int MSG_RESULT = 130;
	static final int MSG_LOAD_FAILED = 131;

	/**
	 * In this class it only ever holds loadDataType_init or loadDataType_refresh, because
	 * onLoadMore is empty; it is set just before each loadData call.
	 */
	String loadType = "loadDataType_init";

	/**
	 * Holds the fragment weakly so a queued result does not keep a destroyed fragment alive; once
	 * the fragment has been collected, MSG_RESULT is dropped.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<RankVisitorsNumFragment> fragmentWeakReference;

		public ResultDataHandler(RankVisitorsNumFragment fragment) {
			fragmentWeakReference = new WeakReference<RankVisitorsNumFragment>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			RankVisitorsNumFragment fragment = fragmentWeakReference.get();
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
		View v = inflater.inflate(R.layout.fragment_ranks_layout, null);
		ViewUtils.inject(this, v);
		setShowNetworkErrors(false);
		// Handler() binds to the looper of the thread running onCreateView, so handleResult runs
		// on that thread and may touch views.
		handler = new ResultDataHandler(this);
		shopInfo = AppService.shopInfo;
		// Paging stays off: the whole ranking arrives in one response.
		listView.setPullLoadEnable(false);
		listView.setWaterDropListViewListener(this);
		listView.setOnItemClickListener(new RankVisitorsNumItemClickListener(
				this));
		adapter = new ShopVisitorsNumListAdapter(getActivity());
		adapter.release();
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onRefresh() {
		boolean connected = isNetworkAvailable();
		if (connected) {
			loadType = "loadDataType_refresh";
			loadData();
		} else {
			// Turns network error display back on and reports the current connectivity, then stops
			// the spinner that matches loadType so the pull gesture does not stay stuck.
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

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (stateView != null) {
			// loading state
			stateView.setViewState(3);
		}
		loadType = "loadDataType_init";
		loadData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			boolean connected = isNetworkAvailable();
			if (connected) {
				// stateView is null until onCreateView has injected the views, so a visibility
				// change that comes earlier starts no request.
				if (stateView != null) {
					stateView.setViewState(3);
					loadType = "loadDataType_init";
					loadData();
				}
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

	/**
	 * Sends shopId, token, userName and type 3; shopInfo and AppService.currentUser are
	 * dereferenced here, so both must be non-null.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.d("shopId", shopInfo.getShopId());
		params.d("token", AppService.token);
		params.d("userName", AppService.currentUser.getUserName());
		params.d("type", "3");
		String RANKS_LIST_URL = "https://app.shop.example/ucenter/earning_rank/list/v1_1_1";
		httpUtils.send(HttpRequest.HttpMethod.POST, RANKS_LIST_URL, params,
				new RankVisitorsNumCallback(this));
	}

	/**
	 * Example: after a failed first load (loadType init) the error state 1 shows even if rows
	 * exist; after a refresh with 0 rows it is also state 1; after a refresh with 5 rows state 0
	 * stays and no toast appears.
	 */
	final void updateViewState() {
		if (TextUtils.equals("loadDataType_init", loadType)
				|| ((items == null || items.size() == 0) && TextUtils.equals(
						"loadDataType_refresh", loadType))) {
			// error state
			stateView.setViewState(1);
		} else {
			if (items != null && items.size() > 0) {
				stateView.setViewState(0);
			} else {
				TipsUtils.showToastResId(getActivity(),
						R.string.disconnect_server,
						R.drawable.ic_trans_crying_face);
			}
		}
	}

	/**
	 * Only a message of ok or fail is handled; any other message, or a response that does not
	 * parse, leaves the screen unchanged.
	 */
	private void handleResult(String result) {
		ResponseResult responseResult = ResponseParser.parseResponseResult(result);
		if (responseResult != null) {
			if (TextUtils.equals("ok", responseResult.getMessage())) {
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<ShopInfo> ranks = ResponseParser.parseShopList(jsonArray);
					if (ranks != null && ranks.size() > 0) {
						items.clear();
						items = ranks;
						if (ranks.size() == 0) {
							stateView.setViewState(2);
						} else {
							stateView.setViewState(0);
						}
						adapter.setDatas(ranks);
					} else {
						if (items.size() == 0) {
							stateView.setViewState(2);
						} else {
							stateView.setViewState(0);
						}
					}
				} else {
					// An empty or missing data array keeps the current rows: state 2 if nothing
					// has been shown yet, otherwise state 0.
					if (items.size() == 0) {
						stateView.setViewState(2);
					} else {
						stateView.setViewState(0);
					}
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
							// msg + "" turns a null content into the text null instead of passing
							// null on.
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
	 * re-login or exit; the listener receives this fragment so it can call sendReloginBroadcast.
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
		dialog.setOnDialogButtonClickListener(new RankVisitorsNumLoginDialogListener(this));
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
		MobclickAgent.onPageStart(RankVisitorsNumFragment.class
				.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RankVisitorsNumFragment.class
				.getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached rows together with the fragment.
		items.clear();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		items.clear();
	}
}
