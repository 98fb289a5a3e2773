/*
 * Shows the current shop's message categories in a pull-to-refresh list under the user's nickname,
 * and opens a type-specific activity when an entry is tapped. The categories are fetched once when
 * the view is created, and again on pull-to-refresh or refresh(), with user and shop re-read from
 * AppService first. loadType tells handleResponse whether parsed entries replace or extend the
 * adapter's data; the reply text reaches it through ResultDataHandler's MSG_RESULT_DATA messages.
 * A fail reply with status "6" raises a relogin dialog unless AppService.loginPending is set, and
 * other failures toast the server's first message.
 */
package com.altavik.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.R;
import com.altavik.main.activitys.FeedBackMsgActivity;
import com.altavik.main.activitys.IncomeMainActivity;
import com.altavik.main.activitys.MultiMsgActivity;
import com.altavik.main.activitys.OrderMsgMainActivity;
import com.altavik.main.adapters.MessageSortAdapter;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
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
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class MessageFragment extends BaseFragment implements AppConstants,
        ListConstants, WaterDropListView.WaterDropListViewListener {

    /**
     * Message what-value that ResultDataHandler routes to handleResponse, with obj holding the
     * response String.
     */
    static final int MSG_RESULT_DATA = 270;
    static final int MSG_RELOAD = 271;
    @ViewInject(R.id.tv_user_nickname)
    private TextView nicknameView;
    // view states: 0 content, 1 error, 2 empty, 3 loading
    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;
    @ViewInject(R.id.slv_user_msg_listview)
    WaterDropListView listView;
    MessageSortAdapter adapter;
    ResultDataHandler handler;

    private HttpUtils httpUtils = new HttpUtils(5 * 1000);
    /**
     * Cached from AppService.currentUser and shopInfo, and re-read in onCreateView, onViewCreated,
     * setUserVisibleHint and refresh so each request uses the latest login.
     */
    private UserBean user = null;
    private ShopInfo shop = null;
    /**
     * Init and refresh both count as an initial load and replace the adapter's data; loadmore
     * appends.
     */
    private String loadType = "loadDataType_init";
    private int offset = 0;
    private int pageIndex = 1;
    private int startPage = 1;
    boolean loading = false;
    int pendingCount = 0;
    int failedCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_msg_layout, null);
        // Injection must come first, since nicknameView, stateView and listView are filled only by
        // @ViewInject.
        ViewUtils.inject(this, parentView);
        setShowNetworkErrors(false);
        handler = new ResultDataHandler(this);
        user = AppService.currentUser;
        shop = AppService.shopInfo;
        if(user != null) {
            String nickname = user.getNickName();
            // An empty nickname or the literal string "null" falls back to the user name.
            if(TextUtils.isEmpty(nickname) || TextUtils.equals(nickname, "null")) {
                nickname = user.getUserName();
            }
            // If the user name is also null, "" + nickname shows the text "null".
            nicknameView.setText("" + nickname);
        }
        adapter = new MessageSortAdapter(getActivity());
        listView.setWaterDropListViewListener(this);
        // Load-more is off here, and onLoadMore does nothing, so the whole list comes from one
        // request.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageSortItemClickListener(this));
        // getStateView may return null, so listeners are attached only to state views that exist.
        View errorView = stateView.getStateView(1);
        if (errorView != null) {
            errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new MessageLoadMoreClickListener(this));
        }
        View emptyView = stateView.getStateView(2);
        if (emptyView != null) {
            emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(new MessageEmptyClickListener(this, emptyView));
        }
        return parentView;
    }

    void openMessage(MessageSort messageSort) {
        if( messageSort != null ) {
            Logger.error(com.altavik.main.fragments.MessageFragment.class, " MessageSort bean = " + messageSort.toString());
            Intent intent = null;
            // Routes by trimmed type: "1" to OrderMsgMainActivity, "2", "3" or "4" to
            // MultiMsgActivity, "5" to IncomeMainActivity and "6" to FeedBackMsgActivity; any
            // other type opens nothing. getType() is trimmed without a null check, so an entry
            // must carry a type.
            if(TextUtils.equals("1", messageSort.getType().trim())) {
                intent = new Intent(getActivity(), OrderMsgMainActivity.class);
            } else if (isMultiMessage(messageSort)) {
                intent = new Intent(getActivity(), MultiMsgActivity.class);
            } else if(TextUtils.equals("5", messageSort.getType().trim())) {
                intent = new Intent(getActivity(), IncomeMainActivity.class);
            } else if(TextUtils.equals("6", messageSort.getType().trim())) {
                intent = new Intent(getActivity(), FeedBackMsgActivity.class);
            }
            if(intent != null) {
                // The tapped entry travels as the "MessageSort" extra, which putExtra accepts only
                // because MessageSort is Parcelable or Serializable.
                intent.putExtra("MessageSort", messageSort);
                startActivity(intent);
            }
        }
    }

    private boolean isMultiMessage(MessageSort messageSort) {
        return TextUtils.equals("4", messageSort.getType().trim()) ||
                TextUtils.equals("3", messageSort.getType().trim()) ||
                TextUtils.equals("2", messageSort.getType().trim());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = AppService.currentUser;
        shop = AppService.shopInfo;
        loadType = "loadDataType_init";
        // The first fetch starts here, right after onCreateView, rather than waiting for the page
        // to become visible.
        requestMessageTypes();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the cached user and shop are refreshed here; no request starts.
        if(isVisibleToUser) {     //when itself is visible
            user = AppService.currentUser;
            shop = AppService.shopInfo;
        }
    }

    /**
     * Usable from outside the fragment. It updates the nickname, clears the adapter at once and
     * refetches as a refresh. The null checks cover calls made before the view exists.
     */
    public void refresh() {
        user = AppService.currentUser;
        shop = AppService.shopInfo;
        if(user != null) {
            String nickname = user.getNickName();
            if(TextUtils.isEmpty(nickname) || TextUtils.equals(nickname, "null")) {
                nickname = user.getUserName();
            }
            if (nicknameView != null) {
                nicknameView.setText("" + nickname);
            }
        }
        loadType = "loadDataType_refresh";
        if (adapter != null) {
            adapter.clear();
        }
        offset = 0;
        pageIndex = 0;
        requestMessageTypes();
    }

    final boolean isInitialLoad() {
        // True for the two load types whose reply replaces the adapter data.
        return TextUtils.equals("loadDataType_init", loadType) || TextUtils.equals("loadDataType_refresh", loadType);
    }

    private void requestMessageTypes() {
        // Returns without a request if user, shop or token is missing, leaving loadType as the
        // caller set it.
        if(user == null || shop == null || TextUtils.isEmpty(AppService.token)) {
            return;
        }
        RequestParams params = new RequestParams();
        // Only token, userId and shopId are sent; the request carries no paging values.
        params.d("token", AppService.token);
        params.d("userId", user.getUserId());
        params.d("shopId", shop.getShopId());
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.example/shop/message/type",
                params,
                new MessageShopCallback(this)
        );
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            loadType = "loadDataType_refresh";
            offset = 0;
            pageIndex = 0;
            // Unlike refresh(), a pull-to-refresh keeps the current entries on screen until a
            // reply replaces them.
            requestMessageTypes();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            // Offline, the spinner matching the last request kind is stopped so the list does not
            // stay stuck loading.
            if(TextUtils.equals(loadType, "loadDataType_init")
                    || TextUtils.equals(loadType, "loadDataType_refresh")) {
                if(listView != null) {
                    listView.stopRefresh();
                }
            } else {
                if(listView != null) {
                    listView.stopLoadMore();
                }
            }
        }
    }

    /**
     * Load-more is disabled in onCreateView and never enabled in this class, so this callback has
     * no work.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * A null result shows a disconnect toast. For an initial load with an empty adapter, it ends
     * on the empty view (2), because the list is known to be empty inside that branch. This relies
     * on adapter.getDatas() never being null.
     */
    private void handleResponse(String response) {
        ResponseResult result = ResponseParser.parseResponseResult(response);
        if (result == null) {
            TipsUtils.showToastResId(getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
            // A refresh started by refresh() has just cleared the adapter, so it reaches this
            // branch and ends on the empty view; a pull-to-refresh over existing entries keeps
            // them showing and only gets the toast.
            if(isInitialLoad() && adapter.getDatas().size() == 0) {
                stateView.setViewState(1);
                if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                    stateView.setViewState(0);
                } else {
                    stateView.setViewState(2);
                }
            }
            return;
        }
        if (TextUtils.equals("ok", result.getMessage())) {
            JSONArray jsonArray = ResponseParser.parseDataArray(response);
            if (jsonArray != null && jsonArray.length() > 0) {
                List<MessageSort> beans = ResponseParser.parseMessageSorts(jsonArray);
                // An ok reply with a missing or empty array changes no data, so after a
                // pull-to-refresh the old entries stay and the state below shows content.
                if (beans != null && beans.size() > 0) {
                    if (isInitialLoad()) {
                        adapter.setDatas(beans);
                    } else if (TextUtils.equals(loadType, "loadDataType_loadmore")) {
                        adapter.addMoreDatas(beans);
                    }
                }
            }
            if (stateView != null) {
                // The state follows the adapter's size, not this reply: non-empty shows content,
                // empty shows the empty view.
                if (adapter.getDatas().size() > 0) {
                    stateView.setViewState(0);
                } else if (adapter.getDatas().size() == 0) {
                    stateView.setViewState(2);
                }
            }
        } else if (TextUtils.equals("fail", result.getMessage())) {
            JSONArray jsonArray = ResponseParser.parseDataArray(response);
            // Status "6" with fail leads to the relogin dialog, showing the first message's
            // content, unless one is already pending.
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
                // Other failures toast only the first RespInfo's content, leaving the list and
                // view state unchanged.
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
        // Set before showing so HadDeliverFragment and this class skip further dialogs while one
        // is pending; nothing in this file resets it.
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setIconVisible(true);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        confirmDialog.setMessage("" + tips);
        // Neither back nor outside taps dismiss it, so the user must pick relogin or exit.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new MessageLoginDialogListener(this));
        confirmDialog.show();
    }

    final void sendReloginBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        // Only receivers registered in this app process through LocalBroadcastManager receive it.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name.
        MobclickAgent.onPageStart(MessageFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MessageFragment.class.getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to null the support Fragment's private mFragmentManager field after
            // detach. If that field does not exist or cannot be set, the error is rethrown as a
            // RuntimeException, and detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static, and holding the fragment weakly, so pending messages never keep a destroyed fragment
     * alive; they are dropped once it is collected.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<MessageFragment> fragmentWeakReference;

        public ResultDataHandler(MessageFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFragment fragment = fragmentWeakReference.get();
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
