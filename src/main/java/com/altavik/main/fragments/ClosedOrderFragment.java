/*
 * Shows the shop's closed orders (list type "5") in a pull-to-refresh list, inside a
 * MultiStateView that switches between content, error, empty and loading. Becoming visible,
 * pulling down or pulling up each set loadDataType and pageNum and then call requestOrders, which
 * posts the session's shop, user, token and page to the order-list endpoint. A message whose what
 * is MSG_CLOSED_ORDERS_LOADED and whose obj is the reply string makes ResultDataHandler call
 * handleResponse, which reads loadDataType to decide whether to replace or append rows. A status
 * "6" failure raises a relogin dialog guarded by the shared AppService.loginPending flag.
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

/**
 * 订单管理 － 被关闭的订单
 */

public class ClosedOrderFragment extends BaseFragment implements AppConstants, ListConstants, StorageKeys,
        WaterDropListView.WaterDropListViewListener {

    /**
     * ResultDataHandler matches this what and casts msg.obj to String, so any sender must attach
     * the raw reply text as obj.
     */
    static final int MSG_CLOSED_ORDERS_LOADED = 0x46;   // 已关闭订单数据结果
    private static final int MSG_CLOSED_ORDERS_RETRY = 0x47;

    /**
     * Bound by ViewUtils.inject in onCreateView, so this and listView are null before then;
     * setUserVisibleHint can run before onCreateView, which is why it checks them.
     */
    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;

    @ViewInject(R.id.slv_order_list)
    WaterDropListView listView;

    /**
     * Created in onCreateView; handleResponse gives it the first page with setDatas and later
     * pages with addMoreDatas.
     */
    OrderListAdapter adapter;
    ResultDataHandler resultHandler;
    /**
     * Holds the list from the last successful init or refresh, whose size decides between the
     * empty and content states. Load-more pages go only to the adapter, so this list does not grow
     * with them.
     */
    List<OrderInfo> orders = new ArrayList<OrderInfo>();
    private HttpUtils httpUtils = new HttpUtils(5000); // 5s
    /**
     * One of "loadDataType_init", "loadDataType_refresh" or "loadDataType_loadmore", set just
     * before each request and read by handleResponse and updateStateView when the reply arrives.
     */
    String loadDataType = "loadDataType_init";
    /**
     * Page number sent with each request, starting at 1; init and refresh reset it, load more adds
     * one. Example: init asks for page 1, then two pull-ups ask for pages 2 and 3.
     */
    int pageNum = 1;
    int emptyPageCount = 0, errorPageCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views must be bound to the annotated fields before any of
        // them is used below.
        View contentView = inflater.inflate(R.layout.fragment_order_mgr_layout, null);
        ViewUtils.inject(this, contentView);

        // 设置是否显示网络错误
        setShowNetworkErrors(false);
        // Holds the fragment only weakly, so a queued reply does not keep a discarded fragment
        // alive.
        resultHandler = new ResultDataHandler(this);

        // Load more stays off until a reply brings a non-empty page, so page 2 cannot be asked for
        // before page 1 has arrived.
        listView.setPullLoadEnable(false);
        listView.setWaterDropListViewListener(this);

        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClosedOrderItemClickListener(this));

        // 视图状态: 0 内容, 1 错误, 2 空, 3 加载中
        View errorView = stateView.getStateView(1);
        if (errorView != null) {
            errorView.findViewById(R.id.rl_error_view_layout).
                    setOnClickListener(new ClosedOrderLoadMoreClickListener(this));
        }
        View emptyView = stateView.getStateView(2);
        if (emptyView != null) {
            emptyView.findViewById(R.id.rl_empty_view).
                    setOnClickListener(new ClosedOrderEmptyClickListener(this, emptyView));
        }

        return contentView;
    }

    /**
     * Pull-down restarts from page 1 and the reply replaces the rows. Offline, it turns on network
     * error display, reports the current status to BaseFragment and stops the refresh animation
     * itself, since no reply will come to do it.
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
            listView.stopRefresh();
        }
    }

    /**
     * Pull-up asks for the next page; offline, it stops the load-more indicator instead. pageNum
     * is raised before the request is sent.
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
            listView.stopLoadMore();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each time the tab becomes visible it shows the loading state and reloads page 1 as an init,
     * dropping any extra pages. Offline, it stops whichever indicator matches the last
     * loadDataType.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.error(ClosedOrderFragment.class, " setUserVisibleHint() ");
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
                if (listView == null) {
                    return;
                }
                if (TextUtils.equals(loadDataType, "loadDataType_init") ||
                        TextUtils.equals(loadDataType, "loadDataType_refresh")) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }
        }
    }


    /**
     * Sends nothing unless shop, user and token are all present in the shared AppService session.
     */
    private void requestOrders() {
        if (AppService.shopInfo == null || AppService.currentUser == null ||
                TextUtils.isEmpty(AppService.token)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("type", "5"); // 已关闭订单
        // Ten rows per page; handleResponse keeps load more on whenever a page comes back
        // non-empty, even with fewer than ten rows.
        params.d("pageSize", "10");
        params.d("pageNum", String.valueOf(pageNum));

        params.d("token", AppService.token);
        params.d("userId", AppService.currentUser.getUserId());

        String requestURL = "https://app.orders.example/ucenter/order/list";

        httpUtils.send(HttpRequest.HttpMethod.POST, requestURL, params,
                new ClosedOrderRequestCallback(this));
    }

    /**
     * 更新状态视图
     */
    final void updateStateView() {
        // Chooses how a failed load shows: the error view after a failed first load, or after a
        // failed refresh with no rows held; the content view while rows remain; otherwise only a
        // toast. Example: loadDataType "loadDataType_loadmore" with 20 rows held keeps state 0.
        if (TextUtils.equals("loadDataType_init", loadDataType) ||
                ((orders == null || orders.size() == 0) && TextUtils.equals("loadDataType_refresh", loadDataType))) {
            stateView.setViewState(1);
        } else if (orders != null && orders.size() > 0) {
            stateView.setViewState(0);
        } else {
            TipsUtils.showToastResId(getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        }
    }

    private void handleResponse(String  result) {
        // A null envelope, or a message other than "ok" or "fail", leaves the views as they are.
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray jsonArray = ResponseParser.parseDataArray(result);
                // A non-empty data array goes to the branch picked by loadDataType: init and
                // refresh swap in the parsed list and reset the adapter, load more only appends to
                // the adapter.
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
                            // On init, the empty state shows only when no rows are held yet; load
                            // more is disabled either way.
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
                        // Appended rows are not added to orders and the state view is not set
                        // here.
                        if (infos != null && infos.size() > 0) {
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
                    // A missing or empty data array means there is no further page. Example: page
                    // 3 returns [] with 20 rows held, so state 0 stays and pull-up is disabled.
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
                // Status "6" asks for a new login; the first RespInfo's content becomes the dialog
                // text. loginPending is a static flag also checked by other order fragments, so
                // replies that fail together show only one dialog.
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
                        // For any other failure, the first RespInfo's content is shown as a toast;
                        // concatenating with "" turns a null content into the text "null".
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
        // Set before showing so later failed replies skip the dialog; this fragment never clears
        // it.
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setIconVisible(true);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        confirmDialog.setMessage("" + message);
        // Back and outside taps cannot close it, so the user must pick relogin or exit, which
        // ClosedOrderLoginDialogListener handles.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new ClosedOrderLoginDialogListener(this));
        confirmDialog.show();
    }

    /**
     * 发送重新登录广播
     */
    final void sendReloginBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app process
        // get it.
        Intent actionLoginIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(actionLoginIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng analytics times this page under the class's
        // simple name.
        MobclickAgent.onPageStart(ClosedOrderFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ClosedOrderFragment.class.getSimpleName());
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
     * Created in onCreateView on the main thread, so handleResponse runs there and may touch
     * views.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<ClosedOrderFragment> fragmentReference;

        public ResultDataHandler(ClosedOrderFragment fragment) {
            fragmentReference = new WeakReference<ClosedOrderFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ClosedOrderFragment fragment = fragmentReference.get();
            // Once the fragment has been collected, the message is dropped without reaching
            // super.handleMessage.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CLOSED_ORDERS_LOADED: // 已关闭的订单数据已加载完成
                    fragment.handleResponse((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
