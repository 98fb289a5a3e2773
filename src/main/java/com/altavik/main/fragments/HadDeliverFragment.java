/*
 * Loads the current shop's orders page by page, ten per request with a fixed type of "3", into a
 * pull-to-refresh list, and switches a multi-state view between content, error, empty and loading.
 * Becoming visible, pulling to refresh and pulling up to load more each set loadDataType and
 * pageNum before calling requestOrders. handleResponse, reached when ResultDataHandler gets a
 * MSG_RESULT_DATA message holding the raw reply text, later reads loadDataType to decide whether a
 * page replaces the list or is appended. A "fail" reply with status "6" opens a relogin dialog
 * guarded by the shared AppService.loginPending flag, and other failures toast the server's first
 * message.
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
 * The fragment is its own WaterDropListView listener, so onRefresh and onLoadMore below are the
 * entry points for the pull-down and pull-up gestures.
 */
public class HadDeliverFragment extends BaseFragment implements AppConstants,
        ListConstants, StorageKeys, WaterDropListView.WaterDropListViewListener {

    /**
     * Message what-value that ResultDataHandler routes to handleResponse, with the message's obj
     * expected to be the response String.
     */
    static final int MSG_RESULT_DATA = 50;
    private static final int MSG_RELOAD = 51;
    // view states: 0 content, 1 error, 2 empty, 3 loading
    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;
    @ViewInject(R.id.slv_order_list)
    WaterDropListView listView;
    OrderListAdapter adapter;
    ResultDataHandler handler;
    /**
     * Backing list handed to the adapter on init and refresh, where it is replaced by the parsed
     * page; load-more pages go to adapter.addMoreDatas, and this class adds nothing to orders
     * itself.
     */
    List<OrderInfo> orders = new ArrayList<>();
    /**
     * The 5 * 1000 argument gives xUtils a 5000 millisecond timeout.
     */
    private HttpUtils httpUtils = new HttpUtils(5 * 1000);
    /**
     * Holds loadDataType_init, loadDataType_refresh or loadDataType_loadmore, telling
     * handleResponse and updateViewState which kind of request the latest reply belongs to.
     */
    String loadDataType = "loadDataType_init";
    /**
     * 1-based page sent as pageNum; reset to 1 on init and refresh, and incremented before each
     * load-more.
     */
    private int pageNum = 1;
    int itemCount = 0;
    int pendingCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.fragment_order_mgr_layout, null);
        // Must run before listView and stateView are touched below, since only the @ViewInject
        // annotations fill them.
        ViewUtils.inject(this, parentView);
        // Network errors stay hidden until a user-triggered load finds the device offline, where
        // they are switched on.
        setShowNetworkErrors(false);
        handler = new ResultDataHandler(this);
        // Load-more stays off until handleResponse receives a non-empty page.
        listView.setPullLoadEnable(false);
        listView.setWaterDropListViewListener(this);
        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeliveredOrderItemClickListener(this));
        // getStateView may return null, so the click listener is attached only when that state's
        // view exists.
        View errorView = stateView.getStateView(1);
        if (errorView != null) {
            errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new DeliveredLoadMoreListener(this));
        }
        View emptyView = stateView.getStateView(2);
        if (emptyView != null) {
            emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(new DeliveredEmptyViewClickListener(this, emptyView));
        }
         return parentView;
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            loadDataType = "loadDataType_refresh";
            // Going back to page 1 makes the reply replace the list instead of extending it.
            pageNum = 1;
            requestOrders();
        } else {
            // While offline, the spinner of this pull is stopped, so the list does not stay stuck
            // refreshing.
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            if(listView != null) {
                listView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (isNetworkAvailable()) {
            loadDataType = "loadDataType_loadmore";
            // The page is advanced before the request; after pages 1 and 2 are shown, a pull-up
            // asks for pageNum 3.
            pageNum = pageNum + 1;
            requestOrders();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            if(listView != null) {
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A load starts every time the page becomes visible, and the loading state (3) is shown first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            if (isNetworkAvailable()) {
                // This hint can arrive before onCreateView has injected stateView, hence the null
                // check.
                if (stateView != null) {
                    stateView.setViewState(3);
                }
                loadDataType = "loadDataType_init";
                pageNum = 1;
                requestOrders();
            } else {
                setShowNetworkErrors(true);
                onNetworkStatusChanged(getConnectivityStatus());
                // Offline, the spinner matching the last request kind is stopped: the header after
                // init or refresh, the footer after load-more.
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
    }

    private void requestOrders() {
        // Nothing is sent until shop, user and token are all present; the loadDataType and pageNum
        // the caller just set are kept anyway.
        if (AppService.shopInfo == null || AppService.currentUser == null || TextUtils.isEmpty(AppService.token)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.d("shopId", AppService.shopInfo.getShopId());
        // Only pageNum varies between requests; the type and page size are fixed here.
        params.d("type", "3");
        params.d("pageSize", "10");
        params.d("pageNum", pageNum + "");
        params.d("token", AppService.token);
        params.d("userId", AppService.currentUser.getUserId());
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.example/ucenter/order/list",
                params,
                new DeliveredOrdersCallback(this)
        );
    }

    /**
     * Picks a state from loadDataType and orders without reading any reply. Init, or a refresh
     * with no orders, shows the error state; otherwise a non-empty list shows content. For
     * example, a load-more with 20 orders shows content, while an empty load-more keeps its state
     * and only toasts the disconnect message.
     */
    final void updateViewState() {
        if (TextUtils.equals("loadDataType_init", loadDataType)
                || ((orders == null || orders.size() == 0) && TextUtils.equals("loadDataType_refresh", loadDataType))) {
            stateView.setViewState(1);
        } else {
            if (orders != null && orders.size() > 0) {
                stateView.setViewState(0);
            } else {
                TipsUtils.showToastResId(getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
            }
        }
    }

    private void handleResponse(String response) {
        ResponseResult result = ResponseParser.parseResponseResult(response);
        // An unparseable reply returns without changing the view state, the list or pull-load.
        if (result == null) {
            return;
        }
        if (TextUtils.equals("ok", result.getMessage())) {
            JSONArray jsonArray = ResponseParser.parseDataArray(response);
            // An ok reply whose data array is missing or empty takes the final else branch, which
            // ends paging.
            if (jsonArray != null && jsonArray.length() > 0) {
                List<OrderInfo> infos = ResponseParser.parseOrders(jsonArray);
                com.altavik.main.util.Logger.error(AllOrdersFragment.class, "infos.size = " + infos.size());
                if (TextUtils.equals(loadDataType, "loadDataType_init")) {
                    if (infos != null && infos.size() > 0) {
                        stateView.setViewState(0);
                        // The old list is emptied before the reference moves to infos.
                        orders.clear();
                        orders = infos;
                        adapter.setDatas(orders);
                        // Any non-empty page enables load-more, even one shorter than 10; the next
                        // pull-up then gets an empty array and the final else branch turns
                        // load-more off.
                        listView.setPullLoadEnable(true);
                    } else {
                        // With an empty parse during init, the current state is kept when orders
                        // still has items.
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
                        stateView.setViewState(0);
                        // Appended items go only through the adapter, so the orders.size() checks
                        // below still count the last init or refresh page.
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
                if (orders.size() == 0) {
                    stateView.setViewState(2);
                } else {
                    stateView.setViewState(0);
                }
                listView.setPullLoadEnable(false);
            }
        } else if (TextUtils.equals("fail", result.getMessage())) {
            JSONArray jsonArray = ResponseParser.parseDataArray(response);
            // Status "6" with fail leads to the relogin dialog, showing the first message's
            // content, unless a dialog is already pending.
            if (TextUtils.equals("6", result.getStatus())) {
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<RespInfo> infos = ResponseParser.parseRespInfos(jsonArray);
                    if (infos != null && infos.size() > 0) {
                        String error = infos.get(0).getContent();
                        if (!AppService.loginPending) {
                            showReloginDialog(error);
                        }
                    }
                }
            } else {
                // Other failures toast only the first RespInfo's content and leave the list and
                // view state as they were.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<RespInfo> infos = ResponseParser.parseRespInfos(jsonArray);
                    if (infos != null && infos.size() > 0) {
                        String error = infos.get(0).getContent();
                        TipsUtils.showToastWithIcon(getActivity(), "" + error, R.drawable.ic_trans_crying_face);
                    }
                }
            }
        }
    }

    private void showReloginDialog(String tips) {
        // Set before the dialog is shown so MessageFragment and this class skip further dialogs
        // while one is pending; nothing in this file resets it.
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setIconVisible(true);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        // Concatenating with "" makes a null tips appear as the text "null" rather than passing
        // null.
        confirmDialog.setMessage("" + tips);
        // Neither back nor outside taps dismiss it, so the user must choose relogin or exit.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new DeliveredLoginDialogListener(this));
        confirmDialog.show();
    }

    final void sendReloginBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name.
        MobclickAgent.onPageStart(HadDeliverFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HadDeliverFragment.class.getSimpleName());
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
     * Static, and holding the fragment weakly, so a queued message does not keep a destroyed
     * fragment alive; once the fragment is collected, messages are dropped.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<HadDeliverFragment> deliverFragmentWeakReference;

        public ResultDataHandler(HadDeliverFragment fragment) {
            deliverFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HadDeliverFragment fragment = deliverFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RESULT_DATA:
                    // obj must be a String; any other type throws ClassCastException here.
                    fragment.handleResponse((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
