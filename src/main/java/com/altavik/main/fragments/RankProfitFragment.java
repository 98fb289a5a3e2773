/*
 * Fetches and displays a shop's ranking list, sending a POST request whose type parameter is "1".
 * The list sits inside a multi-state container that switches between loading, content, empty and
 * error views. The first load starts in onViewCreated, and later loads come from pull-to-refresh
 * or from the page becoming visible. The reply goes to RankProfitCallback, and content delivered
 * as an MSG_LOAD_RESULT message to ResultDataHandler is parsed by handleResponse. The loadType
 * field records whether the current load is the first one or a refresh, and updateViewState and
 * the offline branches read it. A status of "6" opens a relogin dialog guarded by the shared
 * AppService.loginPending flag.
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
import com.altavik.main.adapters.ShopProfitListAdapter;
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

public class RankProfitFragment extends BaseFragment implements AppConstants ,ListConstants, WaterDropListView.WaterDropListViewListener {

    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;
    @ViewInject(R.id.slv_ranks_list)
    WaterDropListView listView;

    ShopProfitListAdapter adapter;

    private ShopInfo shopInfo;

    /**
     * Message.what codes for ResultDataHandler; only MSG_LOAD_RESULT has a case there, so other
     * codes fall to the empty default branch.
     */
    static final int MSG_LOAD_RESULT = 120;
    static final int MSG_LOAD_FAILED = 121;

    ResultDataHandler resultHandler;

    /**
     * Rows currently shown. A non-empty successful response replaces this list rather than
     * appending to it, and its emptiness decides whether a response without shops shows the empty
     * view or keeps the old rows.
     */
    List<ShopInfo> shops = new ArrayList<>();
    int pageIndex = 0;
    int totalPages = 0;

    private HttpUtils httpHelper = new HttpUtils(5000);

    /**
     * Set only to "loadDataType_init" or "loadDataType_refresh" in this class; any other value
     * would send the offline branches to stopLoadMore and updateViewState to its toast branch.
     */
    String loadType = "loadDataType_init";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ranks_layout, null);
        ViewUtils.inject(this, root);
        // Network error display starts off and is switched on only by the offline branches of
        // onRefresh and setUserVisibleHint.
        setShowNetworkErrors(false);
        resultHandler = new ResultDataHandler(RankProfitFragment.this);
        // Read once here; requestRankList needs its shop id, and onViewCreated, which sends the
        // first request, runs after this method.
        shopInfo = AppService.shopInfo;
        // Pull-up loading is off, which matches the empty onLoadMore; requestRankList sends no
        // page parameters.
        listView.setPullLoadEnable(false);
        listView.setWaterDropListViewListener(this);
        listView.setOnItemClickListener(new RankProfitItemClickListener(this));
        adapter = new ShopProfitListAdapter(getActivity());
        adapter.release();
        listView.setAdapter(adapter);
        // state 1: error view, state 2: empty view
        View errorView = stateView.getStateView(1);
        if (errorView != null) {
            errorView.findViewById(R.id.rl_error_view_layout)
                    .setOnClickListener(new RankProfitLoadMoreClickListener(this));
        }
        View emptyView = stateView.getStateView(2);
        if (emptyView != null) {
            emptyView.findViewById(R.id.rl_empty_view)
                    .setOnClickListener(new RankProfitEmptyClickListener(this, emptyView));
        }
        return root;
    }

    @Override
    public void onRefresh() {
        // Offline: no request is sent, so the indicator is stopped here, using stopRefresh for
        // init and refresh loads and stopLoadMore for anything else.
        if (isNetworkAvailable()) {
            loadType = "loadDataType_refresh";
            requestRankList();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            if (TextUtils.equals(loadType,  "loadDataType_init") || TextUtils.equals(loadType,  "loadDataType_refresh")) {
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
        requestRankList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView has injected the views, so listView may still be
        // null and the refresh is then skipped.
        if (isVisibleToUser) {
            if (isNetworkAvailable()) {
                if (listView != null) {
                    loadType = "loadDataType_refresh";
                    listView.startRefresh();
                }
            }else{
                setShowNetworkErrors(true);
                onNetworkStatusChanged(getConnectivityStatus());
                if (TextUtils.equals(loadType,  "loadDataType_init") || TextUtils.equals(loadType,  "loadDataType_refresh")) {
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

    private void requestRankList(){
        RequestParams builder = new RequestParams();
        // Dereferences shopInfo and AppService.currentUser, so both must be set, or this throws
        // before anything is sent.
        builder.d("shopId", shopInfo.getShopId());
        builder.d("token", AppService.token);
        builder.d("userName", AppService.currentUser.getUserName());
        builder.d("type", "1");
        httpHelper.send(HttpRequest.HttpMethod.POST, "http://app.shopserver.example/ucenter/earning_rank/list/v1_1_1", builder, new RankProfitCallback(this));
    }

    /**
     * Example: with loadType refresh and 0 shops, the error view (1) is shown; with refresh and 3
     * shops, the list (0) stays. With an empty list and a loadType that is neither init nor
     * refresh, only a toast appears.
     */
    final void updateViewState(){
        if (TextUtils.equals("loadDataType_init", loadType) ||
                ((shops == null || shops.size() == 0) && TextUtils.equals("loadDataType_refresh", loadType))){
            stateView.setViewState(1);
        }else if (shops != null && shops.size() > 0) {
            stateView.setViewState(0);
        }else{
            TipsUtils.showToastResId( getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
        }
    }

    /**
     * Only a parsed result whose message is "ok" or "fail" changes anything; a null result or any
     * other message leaves the views as they were.
     */
    private void handleResponse(String content){
        ResponseResult responseResult = ResponseParser.parseResponseResult(content);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray dataArray = ResponseParser.parseDataArray(content);
                if (dataArray != null && dataArray.length() > 0) {
                    List<ShopInfo> shopInfos = ResponseParser.parseShopList(dataArray);
                    if (shopInfos != null && shopInfos.size() > 0) {
                        // The old list is cleared and then swapped for the parsed one, which the
                        // adapter receives so the rows match shops.
                        shops.clear();
                        shops = shopInfos;
                        if (shopInfos.size() == 0){
                            stateView.setViewState(2);
                        }else{
                            stateView.setViewState(0);
                        }
                        adapter.setDatas(shops);
                    } else if (shops.size() == 0) {
                        stateView.setViewState(2);
                    } else {
                        stateView.setViewState(0);
                    }
                }else if (shops.size() == 0) {
                    stateView.setViewState(2);
                } else {
                    stateView.setViewState(0);
                }
            } else if (TextUtils.equals("fail", responseResult.getMessage())) {
                JSONArray dataArray = ResponseParser.parseDataArray(content);
                // Status "6" shows the first RespInfo's text in a relogin dialog. The static
                // AppService.loginPending flag, also checked by the sales fragment, keeps a second
                // dialog from opening.
                if (TextUtils.equals("6", responseResult.getStatus())) {
                    //token失效处理
                    if (dataArray != null && dataArray.length() > 0) {
                        List<RespInfo> infos = ResponseParser.parseRespInfos(dataArray);
                        if (infos != null && infos.size() > 0) {
                            RespInfo info = infos.get(0);
                            String errStr = info.getContent();
                            if (!AppService.loginPending)showReloginDialog(errStr);
                        }
                    }
                }else{
                    //其他错误处理
                    if (dataArray != null && dataArray.length() > 0) {
                        List<RespInfo> infos = ResponseParser.parseRespInfos(dataArray);
                        if (infos != null && infos.size() > 0) {
                            RespInfo info = infos.get(0);
                            String errStr = info.getContent();
                            // Other failures only toast the first RespInfo's content; the "" +
                            // concatenation turns a null content into the text "null".
                            TipsUtils.showToastWithIcon(getActivity(), "" + errStr, R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }
    }

    private void showReloginDialog(String errStr) {
        // Set before the dialog is built, so responses handled meanwhile by this or the sales
        // fragment skip opening another dialog.
        AppService.loginPending = true;
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleAndIconVisible(false, true);
        dialog.setIconVisible(true);
        dialog.setIcon(R.drawable.ic_red_crying_face);
        dialog.setMessage("" + errStr);
        // Back and outside touches cannot dismiss the dialog, so it closes through the relogin or
        // exit buttons handled by RankProfitLoginDialogListener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText(R.string.re_login);
        dialog.setCancelText(R.string.exit);
        dialog.setOnDialogButtonClickListener(new RankProfitLoginDialogListener(this));
        dialog.show();
    }

    final void sendReloginBroadcast(){
        Intent brdIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        // Only receivers registered with LocalBroadcastManager inside this app process get this
        // intent; getActivity() must be non-null at call time.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(brdIntent);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. It uses the no-argument
     * Handler constructor inside onCreateView, so it runs on the main thread's looper, where
     * handleResponse may touch views.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<RankProfitFragment> fragmentWeakReference;

        public ResultDataHandler(RankProfitFragment fragment) {
            fragmentWeakReference = new WeakReference<RankProfitFragment>( fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RankProfitFragment fragment = fragmentWeakReference.get();
            // Fragment already collected: the message is dropped after the base handler sees it.
            if (fragment == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_RESULT:
                    String content = (String) msg.obj;
                    fragment.handleResponse(content);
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
        String rankProfit = RankProfitFragment.class.getSimpleName();
        // The page start here and the page end in onPause use the same class simple name, so the
        // analytics library can pair them and time the visit.
        MobclickAgent.onPageStart( rankProfit);
    }

    @Override
    public void onPause() {
        super.onPause();
        String rankProfit = RankProfitFragment.class.getSimpleName();
        MobclickAgent.onPageEnd( rankProfit);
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
