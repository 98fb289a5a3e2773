/*
 * Shows the shop's completed orders (list type "4") in a pull-to-refresh list, inside a
 * MultiStateView that switches between content, error, empty and loading. Becoming visible,
 * pulling down or pulling up each set loadDataType and pageNum and then call requestOrders, which
 * posts the shop, user, token and page to the order-list endpoint. A message whose what is
 * MSG_COMPLETED_ORDERS_LOADED and whose obj is the reply string makes ResultDataHandler call
 * handleResponse, which reads loadDataType to pick between replacing and appending rows. A status
 * "6" failure shows a relogin dialog once, guarded by the shared AppService.loginPending flag.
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

public class CompletedFragment extends BaseFragment implements AppConstants, ListConstants, StorageKeys,
        WaterDropListView.WaterDropListViewListener {

    /**
     * ResultDataHandler casts msg.obj to String for this what, so whatever posts it must attach
     * the raw reply text.
     */
    static final int MSG_COMPLETED_ORDERS_LOADED = 0x3C; // 已完成订单数据结果
    private static final int MSG_COMPLETED_ORDERS_RETRY = 0x3D;

    /**
     * Filled by ViewUtils.inject in onCreateView; until then this and listView are null, which the
     * null checks in setUserVisibleHint, onRefresh and onLoadMore allow for.
     */
    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;

    @ViewInject(R.id.slv_order_list)
    WaterDropListView listView;

    /**
     * setDatas gives it the first page, addMoreDatas appends later ones.
     */
    OrderListAdapter adapter;
    ResultDataHandler resultHandler;
    /**
     * The list from the last successful init or refresh; its size picks the empty or content
     * state. Appended pages reach only the adapter, so this list keeps its size through load more.
     */
    List<OrderInfo> orders = new ArrayList<OrderInfo>();
    private HttpUtils httpUtils = new HttpUtils(5000); // 5s
    /**
     * Set to init, refresh or load more just before each request, then read by handleResponse and
     * updateStateView when the reply arrives.
     */
    String loadDataType = "loadDataType_init";
    /**
     * Starts at 1; init and refresh reset it and load more adds one, e.g. after the first page two
     * pull-ups request pages 2 and 3.
     */
    int pageNum = 1;
    int emptyPageCount = 0, errorPageCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The annotated fields are bound from this view, and must be before any of them is used
        // below.
        View contentView = inflater.inflate(R.layout.fragment_order_mgr_layout, null);
        ViewUtils.inject(this, contentView);

        // 设置是否显示网络错误
        setShowNetworkErrors(false);
        // Weak reference inside lets a discarded fragment be collected even while a reply message
        // is queued.
        resultHandler = new ResultDataHandler(this);

        // Kept off until a non-empty page arrives, so paging cannot start before the first page.
        listView.setPullLoadEnable(false);
        listView.setWaterDropListViewListener(this);

        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CompletedItemClickListener(this));

        // 视图状态: 0 内容, 1 错误, 2 空, 3 加载中
        View errorView = stateView.getStateView(1);
        if (errorView != null) {
            errorView.findViewById(R.id.rl_error_view_layout).
                    setOnClickListener(new CompletedLoadMoreClickListener(this));
        }
        View emptyView = stateView.getStateView(2);
        if (emptyView != null) {
            emptyView.findViewById(R.id.rl_empty_view).
                    setOnClickListener(new CompletedEmptyClickListener(this, emptyView));
        }
        return contentView;
    }

    /**
     * Pull-down reloads from page 1. Offline, it enables network error display, passes the current
     * status to BaseFragment and stops the refresh animation, because no reply will.
     */
    @Override
    public void onRefresh() {
        // 1. 判断是否有网络连接
        if (isNetworkAvailable()) {
            // 2. 加载数据
            loadDataType = "loadDataType_refresh";
            pageNum = 1;
            requestOrders();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            if (listView != null) {
                listView.stopRefresh();
            }
        }
    }

    /**
     * Pull-up asks for pageNum + 1, raising pageNum before sending; offline, it stops the
     * load-more indicator instead.
     */
    @Override
    public void onLoadMore() {
        // 1. 判断是否有网络连接
        if (isNetworkAvailable()) {
            // 2. 加载数据
            loadDataType = "loadDataType_loadmore";
            pageNum += 1;
            requestOrders();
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

    /**
     * Each time the tab becomes visible it shows loading and reloads page 1 as an init. Offline,
     * it stops the indicator matching the last loadDataType.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isNetworkAvailable()) {
                // 更新视图状态
                if (stateView != null) {
                    stateView.setViewState(3);
                }
                loadDataType = "loadDataType_init";
                pageNum = 1;
                requestOrders();
            } else {
                setShowNetworkErrors(true);
                onNetworkStatusChanged(getConnectivityStatus());
                if (TextUtils.equals(loadDataType, "loadDataType_init") ||
                        TextUtils.equals(loadDataType, "loadDataType_refresh")) {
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
     * Sends nothing when token, shop or user is missing from the AppService session.
     */
    private void requestOrders() {
        if (TextUtils.isEmpty(AppService.token) || AppService.shopInfo == null ||
                AppService.currentUser == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("type", "4"); // 已完成订单
        // Ten rows per page; load more stays on as long as a page comes back non-empty, even with
        // fewer than ten rows.
        params.d("pageSize", "10");
        params.d("pageNum", String.valueOf(pageNum));

        params.d("token", AppService.token);
        params.d("userId", AppService.currentUser.getUserId());

        String requestURL = "https://app.orders.example/ucenter/order/list";

        httpUtils.send(HttpRequest.HttpMethod.POST, requestURL, params,
                new CompletedRequestCallback(this));
    }

    /**
     * 更新状态视图
     */
    final void updateStateView() {
        // Picks how a failed load shows: the error view for a failed first load, or for a failed
        // refresh with no rows; the content view when rows remain; otherwise only a toast.
        // Example: a failed load more with 10 rows held keeps state 0.
        if (TextUtils.equals("loadDataType_init", loadDataType) ||
                ((orders == null || orders.size() == 0) && TextUtils.equals("loadDataType_refresh", loadDataType))) {
            stateView.setViewState(1);
        } else if (orders != null && orders.size() > 0) {
            stateView.setViewState(0);
        } else {
            TipsUtils.showToastResId(getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        }
    }

    private void handleResponse(String result) {
        // A null envelope, or a message other than "ok" or "fail", leaves the views unchanged.
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray jsonArray = ResponseParser.parseDataArray(result);
                // With data present, loadDataType chooses the branch: init and refresh replace
                // orders with the parsed list and reset the adapter; load more appends to the
                // adapter.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<OrderInfo> infos = ResponseParser.parseOrders(jsonArray);
                    Logger.error(AllOrdersFragment.class, "infos.size = " + infos.size());
                    if (TextUtils.equals(loadDataType, "loadDataType_init")) {
                        if (infos != null && infos.size() > 0) {
                            stateView.setViewState(0);
                            orders.clear();
                            orders = infos;
                            adapter.setDatas(orders);
                            listView.setPullLoadEnable(true);
                        } else {
                            // On init, empty results show the empty state only when no rows are
                            // held; paging is switched off either way.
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
                            // On refresh, the empty or content state follows the rows still held,
                            // and paging is switched off.
                            if (orders.size() == 0) {
                                stateView.setViewState(2);
                            } else {
                                stateView.setViewState(0);
                            }
                            listView.setPullLoadEnable(false);
                        }
                    } else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
                        if (infos != null && infos.size() > 0) {
                            // Unlike init and refresh, this path does not touch orders; only the
                            // adapter grows.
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
                    // A missing or empty data array ends paging. Example: page 4 returns [] with
                    // 30 rows held, so state 0 stays and pull-up is disabled.
                    if (orders.size() == 0) {
                        stateView.setViewState(2);
                    } else {
                        stateView.setViewState(0);
                    }
                    listView.setPullLoadEnable(false);
                }

            } else if (TextUtils.equals("fail", responseResult.getMessage())) {
                // 获取data数组对象,这里可能包含一个错误提示信息（两种可能，第一种可能是提示商家需要重新登录，第二种可能是其它错误）
                JSONArray jsonArray = ResponseParser.parseDataArray(result);
                // Status "6" asks for a new login, using the first RespInfo's content as the
                // message. loginPending is static and shared with the other order fragments, so
                // replies failing at once show a single dialog.
                if (TextUtils.equals("6", responseResult.getStatus())) {
                    // 重新登录提示
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<RespInfo> infos = ResponseParser.parseRespInfos(jsonArray);
                        if (infos != null && infos.size() > 0) {
                            String reloginMsg = infos.get(0).getContent();
                            if (!AppService.loginPending) {
                                showReloginDialog(reloginMsg);
                            }
                        }
                    }
                } else {
                    // 提示其他错误信息
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Other failures show the first RespInfo's content as a toast; the "" +
                        // prefix prints a null content as "null" rather than throwing.
                        List<RespInfo> infos = ResponseParser.parseRespInfos(jsonArray);
                        if (infos != null && infos.size() > 0) {
                            String errorMsg = infos.get(0).getContent();
                            TipsUtils.showToastWithIcon(getActivity(), "" + errorMsg, R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示重新登录对话框(提示信息)
     */
    private void showReloginDialog(String message) {
        // Raised before showing so later failures skip the dialog; nothing in this fragment resets
        // it.
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setIconVisible(true);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        confirmDialog.setMessage("" + message);
        // The dialog ignores back and outside taps, leaving only relogin or exit, handled by
        // CompletedLoginDialogListener.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new CompletedLoginDialogListener(this));
        confirmDialog.show();
    }

    /**
     * 发送重新登录广播
     */
    final void sendReloginBroadcast() {
        // LocalBroadcastManager delivers this only to receivers registered in this app process.
        Intent actionLoginIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(actionLoginIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng analytics times this page under the class's
        // simple name.
        MobclickAgent.onPageStart(CompletedFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CompletedFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Built on the main thread in onCreateView, so handleResponse runs there and can update views.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<CompletedFragment> fragmentReference;

        public ResultDataHandler(CompletedFragment fragment) {
            fragmentReference = new WeakReference<CompletedFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CompletedFragment fragment = fragmentReference.get();
            // The null check sits inside the case, so super.handleMessage is still called after
            // the fragment is gone.
            switch (msg.what) {
                case MSG_COMPLETED_ORDERS_LOADED: // 已完成订单数据已加载完成
                    if (fragment != null) {
                        fragment.handleResponse((String) msg.obj);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
