/*
 * Shows the shop's paged order list in a pull-to-refresh list, with a multi-state view that
 * switches between the list, an error view, an empty view and a loading view. onResume, a page
 * becoming visible, pull-down refresh and pull-up load more each set loadType and pageNum first
 * and then call loadOrders, which posts the shop, user, token and page number to the order list
 * service. ResultDataHandler hands the response string of a MSG_LOAD_ORDERS message to
 * handleOrderResponse. There, the loadType that was current when the reply arrives decides whether
 * the parsed orders replace the list or are appended to it. A "fail" reply with status "6" opens a
 * relogin dialog, and any other "fail" reply shows a toast.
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

public class AllOrdersFragment extends BaseFragment implements AppConstants, ListConstants, StorageKeys,
        WaterDropListView.WaterDropListViewListener
{
    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;

    @ViewInject(R.id.slv_order_list)
    WaterDropListView listView;

    OrderListAdapter adapter;
    ResultDataHandler resultHandler;
    /**
     * Holds the orders last set by an init or refresh reply, and whether it is empty decides if an
     * empty reply shows the empty view; load-more pages go only to the adapter through
     * addMoreDatas, so this list keeps just the first page.
     */
    List<OrderInfo> orders = new ArrayList<>();

    private HttpUtils httpUtils;

    /**
     * One of "loadDataType_init", "loadDataType_refresh" or "loadDataType_loadmore";
     * handleOrderResponse reads it when the reply arrives, not when the request is sent, so a
     * later call that changes it also changes how an earlier reply is handled.
     */
    String loadType = "loadDataType_init";
    /**
     * One-based page sent with a fixed page size of 10, reset to 1 by init and refresh and raised
     * by one for each load more; after two load-mores the request asks for page 3, that is orders
     * 21 to 30.
     */
    int pageNum = 1;
    int retryCount = 0;
    int errorCount = 0;

    /**
     * The only message code ResultDataHandler acts on; the message's obj must be the response
     * String.
     */
    static final int MSG_LOAD_ORDERS = 20;
    private static final int MSG_RETRY = 21;

    public AllOrdersFragment()
    {
        // Every request this fragment sends goes through this one HttpUtils with a 5000 ms
        // timeout.
        httpUtils = new HttpUtils(5 * 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_order_mgr_layout, null);
        // Fills the @ViewInject fields from root, so stateView and listView are only usable after
        // this call.
        ViewUtils.inject(this, root);

        resultHandler = new ResultDataHandler(this);

        // Network-loss toasts stay off until an offline refresh, load more or visible hint turns
        // them on.
        setShowNetworkErrors(false);
        // Pull-up loading stays off until a reply that carries orders turns it on in
        // handleOrderResponse.
        listView.setPullLoadEnable(false);
        listView.setWaterDropListViewListener(this);

        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AllOrdersItemClickListener(this));

        // 1: error view, 2: empty view
        View errorView = stateView.getStateView(1);
        // getStateView can return null, so the error and empty views get click listeners only when
        // the layout supplies them.
        if (errorView != null)
        {
            (errorView.findViewById(R.id.rl_error_view_layout)).setOnClickListener(new AllOrdersLoadMoreListener(this));
        }
        View emptyView = stateView.getStateView(2);
        if (emptyView != null)
        {
            emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(
                    new AllOrdersEmptyClickListener(this, emptyView));
        }

        return root;
    }

    @Override
    public void onRefresh()
    {
        // Reads the flag that BaseFragment.onNetworkStatusChanged keeps up to date.
        if (isNetworkAvailable())
        {
            // A refresh starts again from page 1, so its reply replaces the list instead of being
            // appended.
            pageNum = 1;
            loadType = "loadDataType_refresh";
            loadOrders();
        }
        else
        {
            // No request is sent while offline, so the refresh indicator that the pull started is
            // stopped here.
            setShowNetworkErrors(true);

            // Stops the refresh animation started by this pull.
            if (listView != null)
                listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore()
    {
        if (isNetworkAvailable())
        {
            loadType = "loadDataType_loadmore";
            // The page number moves on before the request is sent, for example from 1 to 2 on the
            // first load more.
            pageNum += 1;
            loadOrders();
        }
        else
        {
            setShowNetworkErrors(true);
            // Passes the stored status back through onNetworkStatusChanged, which shows the
            // network error toast now that showNetworkErrors is true.
            onNetworkStatusChanged(getConnectivityStatus());

            if (listView != null)
                listView.stopLoadMore();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.error(AllOrdersFragment.class, " setUserVisibleHint() ");
        // Only becoming visible starts a load; when the page is hidden,
        // BaseFragment.setUserVisibleHint drops the connectivity subscription.
        if (isVisibleToUser)
        {
            if (isNetworkAvailable())
            {
                loadType = "loadDataType_init";
                pageNum = 1;
                loadOrders();
            }
            else
            {
                setShowNetworkErrors(true);
                onNetworkStatusChanged(getConnectivityStatus());

                // Stops whichever indicator the previous loadType had started: refresh for init
                // and refresh, load more otherwise.
                if (TextUtils.equals(loadType, "loadDataType_init") || TextUtils.equals(loadType, "loadDataType_refresh"))
                {
                    if (listView != null)
                        listView.stopRefresh();
                }
                else if (listView != null)
                    listView.stopLoadMore();
            }
        }
    }

    private void loadOrders()
    {
        // Without a shop, a user and a non-empty token no request is sent and nothing on screen
        // changes.
        if (AppService.shopInfo != null && AppService.currentUser != null && !TextUtils.isEmpty(AppService.token))
        {
            RequestParams params = new RequestParams();
            params.d("shopId", AppService.shopInfo.getShopId());
            params.d("type", "0");
            params.d("pageSize", "10");
            params.d("pageNum", "" + pageNum);
            params.d("token", AppService.token);
            params.d("userId", AppService.currentUser.getUserId());

            // AllOrdersRequestCallback receives this fragment so it can reach it when the reply
            // comes back.
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/ucenter/order/list", params,
                    new AllOrdersRequestCallback(this));
        }
    }


    /**
     * 处理订单查询请求的返回结果
     */
    private void handleOrderResponse(String responseString)
    {
        // If parsing gives null, the reply is dropped without any change on screen.
        ResponseResult result = ResponseParser.parseResponseResult(responseString);
        if (result != null)
        {
            // Only the messages "ok" and "fail" are handled; a reply with any other message leaves
            // the list and state view as they are.
            if (TextUtils.equals("ok", result.getMessage()))
            {
                // 订单列表数组
                JSONArray dataArray = ResponseParser.parseDataArray(responseString);
                if (dataArray != null && dataArray.length() > 0)
                {
                    // 组装成订单数据对象
                    List<OrderInfo> infos = ResponseParser.parseOrders(dataArray);
                    Logger.error(AllOrdersFragment.class, "infos.size = " + infos.size());
                    // Init and refresh both replace the whole list when the reply has orders; they
                    // differ only when a reply parses to no orders.
                    if (TextUtils.equals(loadType, "loadDataType_init"))
                    {
                        if (infos != null && infos.size() > 0)
                        {
                            // State 0 shows the list; this file sets it whenever orders are shown.
                            stateView.setViewState(0);
                            // 数据更新了，清楚以前的内容，重新放入新加的内容
                            orders.clear();
                            // orders now points at the new list; the clear above empties only the
                            // previous one.
                            orders = infos;
                            adapter.setDatas(infos);

                            listView.setPullLoadEnable(true);
                        }
                        else
                        {
                            // An init reply that parses to no orders shows the empty view only
                            // when nothing is on screen yet.
                            if (orders.size() == 0)
                            {
                                stateView.setViewState(2);
                            }
                            listView.setPullLoadEnable(false);
                        }
                    }
                    else if (TextUtils.equals(loadType, "loadDataType_refresh"))
                    {
                        if (infos != null && infos.size() > 0)
                        {
                            stateView.setViewState(0);
                            // 数据更新了，清楚以前的内容，重新放入新加的内容
                            orders.clear();
                            orders = infos;
                            adapter.setDatas(infos);

                            listView.setPullLoadEnable(true);
                        }
                        else
                        {
                            if (orders.size() == 0)
                            {
                                // Unlike init, a refresh that parses to no orders switches back to
                                // the list when earlier orders remain.
                                stateView.setViewState(2);
                            }
                            else
                            {
                                stateView.setViewState(0);
                            }
                            listView.setPullLoadEnable(false);
                        }
                    }
                    else if (TextUtils.equals(loadType, "loadDataType_loadmore"))
                    {
                        // 有更多内容的时候
                        if (infos != null && infos.size() > 0)
                        {
                            // The new page is appended in the adapter only; orders keeps the first
                            // page.
                            adapter.addMoreDatas(infos);
                            listView.setPullLoadEnable(true);
                        }
                        else
                        {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
                else
                {
                    // With 25 orders, the load more for page 4 gets an empty array; orders is not
                    // empty, so the list stays in state 0 and pull-up loading turns off, which
                    // stops further page requests.
                    if (orders.size() == 0)
                    {
                        stateView.setViewState(2);
                    }
                    else
                    {
                        stateView.setViewState(0);
                    }
                    listView.setPullLoadEnable(false);
                }
            }
            else if (TextUtils.equals("fail", result.getMessage()))
            {
                JSONArray dataArray = ResponseParser.parseDataArray(responseString);

                // 重新登录
                if (TextUtils.equals("6", result.getStatus()))
                {
                    if (dataArray != null && dataArray.length() > 0)
                    {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                        if (respInfos != null && respInfos.size() > 0)
                        {
                            String loginFailReason = respInfos.get(0).getContent();

                            if (!AppService.loginPending)
                                showReloginDialog(loginFailReason);
                        }
                    }
                }
                else if (dataArray != null && dataArray.length() > 0)
                {
                    // For other failures the first RespInfo's content becomes a toast; a null
                    // entry gives an empty message.
                    List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                    if (respInfos != null && respInfos.size() > 0)
                    {
                        RespInfo info = respInfos.get(0);
                        String failMsg = info != null ? info.getContent() : "";
                        TipsUtils.showToastWithIcon(getActivity(), "" + failMsg, R.drawable.ic_trans_crying_face);
                    }
                }
            }
        }
    }

    private void showReloginDialog(String loginFailReason)
    {
        // The static flag is set before the dialog opens, and nothing in this class clears it, so
        // later status "6" replies open no new dialog.
        AppService.loginPending = true;
        ConfirmDialog mDialog = new ConfirmDialog(getActivity());
        mDialog.setTitleAndIconVisible(false, true);
        mDialog.setIconVisible(true);
        mDialog.setIcon(R.drawable.ic_red_crying_face);
        mDialog.setMessage(loginFailReason + "");
        // The dialog cannot be dismissed by back or an outside touch, so the user has to pick
        // relogin or exit, which AllOrdersLoginDialogListener handles.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setConfirmText(R.string.re_login);
        mDialog.setCancelText(R.string.exit);
        mDialog.setOnDialogButtonClickListener(new AllOrdersLoginDialogListener(this));
        mDialog.show();
    }

    // 登录失效，点击重新登录的时候发送广播
    final void sendReloginBroadcast()
    {
        Intent i = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        // Sent through LocalBroadcastManager, so only receivers registered with it in this app
        // process receive the relogin action.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Analytics page start, paired with onPageEnd in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart(AllOrdersFragment.class.getSimpleName());
        // Each resume reloads page 1 and first switches to the loading view; offline, nothing is
        // loaded and the current view stays.
        if (isNetworkAvailable())
        {
            loadType = "loadDataType_init";
            pageNum = 1;

            // 3: loading view
            if (stateView != null)
                stateView.setViewState(3);
            loadOrders();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(AllOrdersFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        if (orders != null)
            orders.clear();
    }

    static class ResultDataHandler extends Handler
    {
        /**
         * The weak reference lets the fragment be collected while messages are still queued; a
         * message that arrives after that is dropped.
         */
        WeakReference<AllOrdersFragment> allOrdersFragmentWeakReference;

        public ResultDataHandler(AllOrdersFragment fragment)
        {
            allOrdersFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            AllOrdersFragment fragment = allOrdersFragmentWeakReference.get();

            switch (msg.what)
            {
                case MSG_LOAD_ORDERS:
                    // The cast requires msg.obj to be the raw response String.
                    String responseData = (String) msg.obj;
                    if (fragment != null)
                        fragment.handleOrderResponse(responseData);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
