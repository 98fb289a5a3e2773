/*
 * Shows the shop's off-shelf goods as a paged list of ten per page, and lets the seller act on one
 * item through a popup menu or on several at once in multi-select mode. A load can start from
 * onResume, a visibility change, pull-to-refresh or load-more. Each of these first sets pageNum
 * and loadType and then calls loadOffShelfGoods, and loadType later decides whether the reply
 * replaces goodsList or is appended to it. ResultDataHandler turns message 230 into
 * handleGoodsListResult and message 231 into a page rollback. Single edits go through
 * editGoodsStatus and batch edits through requestMultiEdit. Failure replies are passed to
 * showFailMessage in the base class.
 */
package com.altavik.main.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.R;
import com.altavik.main.adapters.OnSaleGoodsAdapter;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ShareReport;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商品管理--已停售的商品：分页列表（下拉刷新、上拉加载），每项弹出菜单（编辑、上架、删除、置顶、分享），
 * 多选模式下全选与批量上架、批量删除。
 */
public class GoodsMgrOffShelfFragment extends GoodsMgrPageFragment implements ListConstants, View.OnClickListener,
        WaterDropListView.WaterDropListViewListener {
    /** 批量上架 */
    static final String EDIT_TYPE_PUT_ON_SHELF = "1";
    /** 批量删除 */
    static final String EDIT_TYPE_DELETE = "3";

    /**
     * Message codes read by ResultDataHandler: 230 carries the list reply string in obj, and 231
     * marks a failed list request.
     */
    static final int MSG_LOAD_GOODS = 230;
    static final int MSG_LOAD_FAILED = 231;

    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;

    @ViewInject(R.id.wdlv_goods_list)
    WaterDropListView refreshLayout;

    @ViewInject(R.id.ll_batch_menu)
    LinearLayout batchMenuLayout;

    @ViewInject(R.id.cb_select_all)
    CheckBox selectAllBox;

    @ViewInject(R.id.tv_batch_up_sale)
    TextView batchUpSaleButton;

    @ViewInject(R.id.tv_batch_delete)
    TextView batchDeleteButton;

    /**
     * Root of the inflated layout. showGoodsPopup takes its context to inflate the popup, so the
     * popup needs onCreateView to have run first.
     */
    View rootView;
    OnSaleGoodsAdapter goodsAdapter;
    ResultDataHandler handler;
    UMSocialService shareManager;
    /** 批量操作的进度框（单个操作用 loadingDialog） */
    LoadingDialog editDialog;
    /**
     * The same list instance is given to the adapter through setDatas, so clearing or adding here
     * changes what the adapter shows. Indices into it are the positions passed to the popup and to
     * editGoodsStatus.
     */
    List<GoodsInfo> goodsList = new ArrayList<>();

    private HttpUtils httpUtils;

    /**
     * Holds one of loadDataType_init, loadDataType_refresh or loadDataType_loadmore. It is set
     * just before each load and read when the reply or failure arrives, so it decides replace
     * versus append, which spinner stopListLoading stops, and whether a failure rolls back
     * pageNum.
     */
    String loadType = "loadDataType_init";
    /** 当前单个操作：del、up_sale、stick_top */
    String actionType = "";
    /** 菜单消失时由 GoodsMgrOffShelfPopupDismissListener 清空；无人读取 */
    String selectedGoodsId = "";
    /** 代码设置全选框时不触发全选/全不选 */
    boolean ignoreCheckChange = false;
    int retryCount = 0;
    int emptyRetryCount = 0;
    /**
     * The page to request. It is reset to 1 by init and refresh, raised by load-more, and lowered
     * again by ResultDataHandler when a load-more fails.
     */
    private int pageNum = 1;

    public GoodsMgrOffShelfFragment() {
        // One HttpUtils per fragment, built with 5 * 1000 = 5000 ms, is reused for the list, edit,
        // batch and share-report requests.
        httpUtils = new HttpUtils(5 * 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container plays no part in this inflation.
        rootView = inflater.inflate(R.layout.fragment_goods_mgr_off_shelf_layout, null);
        // Fills the @ViewInject fields from rootView. Every later line that touches stateView,
        // refreshLayout or the batch views depends on this call coming first.
        ViewUtils.inject(this, rootView);

        handler = new ResultDataHandler(this);
        shareManager = UMServiceFactory.getUMSocialService("com.umeng.share");

        // Network errors stay hidden until a refresh or load-more finds no network.
        setShowNetworkErrors(false);
        // Load-more starts off and is turned on only after a page with items arrives.
        refreshLayout.setPullLoadEnable(false);
        refreshLayout.setWaterDropListViewListener(this);

        goodsAdapter = new OnSaleGoodsAdapter(getActivity());
        goodsAdapter.setDatas(goodsList);
        goodsAdapter.setOnItemChildClickListener(new GoodsMgrOffShelfToggleListener(this));
        refreshLayout.setAdapter(goodsAdapter);
        refreshLayout.setOnItemClickListener(new GoodsOffShelfItemClickListener(this));

        selectAllBox.setOnCheckedChangeListener(new GoodsOffShelfSelectAllListener(this));
        batchUpSaleButton.setOnClickListener(this);
        batchDeleteButton.setOnClickListener(this);

        // 1: error view, 2: empty view
        View errorView = stateView.getStateView(1);
        errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new GoodsOffShelfRetryListener(this));
        View emptyView = stateView.getStateView(2);
        emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(new GoodsOffShelfEmptyRetryListener(this, emptyView));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(GoodsMgrOffShelfFragment.class.getSimpleName());
        // 每次回到页面（如编辑商品返回）都重新加载
        if (isNetworkAvailable()) {
            pageNum = 1;
            loadType = "loadDataType_init";
            loadOffShelfGoods();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 从出售中页面切过来时重新加载（视图建好之后）
        if (isVisibleToUser && stateView != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Without network the error state is shown and the spinner is stopped at once, because no
        // reply will come to stop it.
        if (isNetworkAvailable()) {
            pageNum = 1;
            loadType = "loadDataType_refresh";
            loadOffShelfGoods();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            stopListLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request, so from page 1 this asks for page 2. If that
        // request fails, ResultDataHandler drops pageNum back to 1, and the next load-more asks
        // for page 2 again.
        if (isNetworkAvailable()) {
            loadType = "loadDataType_loadmore";
            pageNum += 1;
            loadOffShelfGoods();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            stopListLoading();
        }
    }

    private void stopListLoading() {
        // Init uses the same spinner as refresh; only load-more uses the footer spinner.
        if (TextUtils.equals(loadType, "loadDataType_init") || TextUtils.equals(loadType, "loadDataType_refresh")) {
            refreshLayout.stopRefresh();
        } else {
            refreshLayout.stopLoadMore();
        }
    }

    /**
     * 请求已停售的商品列表（commStatus "1"），每页10条。
     */
    void loadOffShelfGoods() {
        // With no shop, user or token, the request is skipped without notice and no spinner is
        // stopped here.
        if (AppService.shopInfo != null && AppService.currentUser != null && !TextUtils.isEmpty(AppService.token)) {
            RequestParams params = new RequestParams();
            params.d("token", AppService.token);
            params.d("userId", AppService.currentUser.getUserId());
            params.d("shopId", AppService.shopInfo.getShopId());
            params.d("commStatus", "1");
            // pageNum is sent as a string, and pageSize is fixed at 10.
            params.d("pageNum", "" + pageNum);
            params.d("pageSize", "10");
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.ITEMLIST_COMM_LIST_URL, params,
                    new GoodsOffShelfLoadCallback(this));
        }
    }

    private void handleGoodsListResult(String responseString) {
        ResponseResult result = ResponseParser.parseResponseResult(responseString);
        // A reply that cannot be parsed is dropped, leaving the list and the state view unchanged.
        if (result == null) return;
        if (TextUtils.equals("ok", result.getMessage())) {
            JSONArray dataArray = ResponseParser.parseDataArray(responseString);
            // A missing or empty data array becomes an empty list, so both branches below work on
            // a non-null list.
            List<GoodsInfo> infos = (dataArray != null && dataArray.length() > 0)
                    ? ResponseParser.parseGoodsInfos(dataArray) : new ArrayList<GoodsInfo>();
            if (TextUtils.equals(loadType, "loadDataType_loadmore")) {
                // goodsList is the adapter's own list, so the new page lands in both
                goodsAdapter.addMoreDatas(infos);
            } else {
                goodsList.clear();
                goodsList.addAll(infos);
                goodsAdapter.setDatas(goodsList);
            }
            // Only an empty page turns load-more off. A last page of 4 items keeps it on; the next
            // load-more then gets 0 items and turns it off.
            refreshLayout.setPullLoadEnable(infos.size() > 0);
            // State 0 shows the list and state 2 the empty view. For example, a refresh that
            // returns 0 items empties goodsList and shows the empty view.
            stateView.setViewState(goodsList.size() > 0 ? 0 : 2);
        } else if (TextUtils.equals("fail", result.getMessage())) {
            // A reply whose message is neither ok nor fail is ignored.
            showFailMessage(result, responseString);
        }
    }

    /**
     * 每项的更多按钮：弹出编辑、上架、删除、置顶、分享菜单。
     */
    void showGoodsPopup(View anchor, int position) {
        // Inflated fresh on each tap, so every popup gets new listeners bound to this position.
        View contentView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.off_sale_popup_window_layout, null);
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside-touchable, lets a tap outside the
        // popup dismiss it, and focusable lets Back close it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Each menu listener receives the popup and the row position. The position indexes
        // goodsList as it stands when the popup opens.
        contentView.findViewById(R.id.tv_pop_edit).setOnClickListener(new GoodsOffShelfEditListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_pop_under_carriage).setOnClickListener(new GoodsOffShelfUpSaleListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_delete_goods).setOnClickListener(new GoodsOffShelfDeleteListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_goods_on_top).setOnClickListener(new GoodsOffShelfStickTopListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_goods_share).setOnClickListener(new GoodsMgrOffShelfShareClickListener(this, popWindow, position));
        popWindow.setOnDismissListener(new GoodsMgrOffShelfPopupDismissListener(this, anchor));
        // Shown directly below anchor with no offset.
        popWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * 单个商品操作：action 为 del、up_sale 或 stick_top。
     */
    void editGoodsStatus(int position, String action, String commStatus, String stickFlag, String delFlag) {
        // position must lie inside goodsList, or get throws. AppService.currentUser and shopInfo
        // must also be set, because this method does not check them.
        GoodsInfo goodsInfo = goodsList.get(position);
        if (goodsInfo != null && !TextUtils.isEmpty(action)) {
            RequestParams params = new RequestParams();
            params.d("token", AppService.token);
            params.d("userId", AppService.currentUser.getUserId());
            params.d("shopId", AppService.shopInfo.getShopId());
            params.d("commId", goodsInfo.getId());
            // The item's current getOneWord value is sent as recommDesc with every edit, together
            // with the three flags passed in.
            params.d("recommDesc", goodsInfo.getOneWord());
            params.d("stickFlag", stickFlag);
            params.d("delFlag", delFlag);
            params.d("commStatus", commStatus);
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.LISTITEM_EDIT_URL, params,
                    new GoodsOffShelfRequestCallback(this, action, position, goodsInfo));
        }
    }

    /**
     * 批量操作：editType 为 EDIT_TYPE_PUT_ON_SHELF 或 EDIT_TYPE_DELETE，ids 以逗号分隔。
     */
    void requestMultiEdit(String editType, String commStatus, String ids) {
        // AppService.currentUser and shopInfo must be set before this is called; nothing here
        // checks them.
        RequestParams params = new RequestParams();
        params.d("token", AppService.token);
        params.d("userId", AppService.currentUser.getUserId());
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("editType", editType);
        params.d("commStatus", commStatus);
        params.d("ids", ids);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.MORE_COMMODITY_EDIT_URL, params,
                new GoodsMgrOffShelfMultiEditCallback(this, editType));
    }

    void handleEditResponse(String responseString) {
        ResponseResult result = ResponseParser.parseResponseResult(responseString);
        if (result == null) return;
        // The selection is cleared before the reload, so no selected id is carried over to rows
        // that the batch changed. The select-all box is then synced to the empty selection.
        if (TextUtils.equals("ok", result.getMessage())) {
            // 清空选择后重新加载，并同步WebView的店铺商品列表
            goodsAdapter.deselectAll();
            updateSelectAllCheckBox();
            // onRefresh reloads page 1 only when there is network. Without network the error view
            // shows, but the broadcast below is still sent.
            onRefresh();
            Intent intent = new Intent("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else if (TextUtils.equals("fail", result.getMessage())) {
            showFailMessage(result, responseString);
        }
    }

    /**
     * 切换多选模式，返回切换后的模式；多选时显示底部批量菜单，每项的更多按钮不可用。
     */
    public boolean toggleMultiSelectMode() {
        // Toggles first, then reads the mode back from the adapter, so the return value matches
        // what the adapter now shows.
        goodsAdapter.toggleExpanded();
        boolean multiSelect = goodsAdapter.isExpanded();
        // Leaving multi-select clears every selection and resets the select-all box, so the next
        // entry starts with nothing selected.
        if (!multiSelect) {
            goodsAdapter.deselectAll();
            updateSelectAllCheckBox();
        }
        // The per-item more buttons are enabled exactly when multi-select is off.
        goodsAdapter.setExpandEnabled(!multiSelect);
        setMoreMenuVisible(multiSelect);
        // On leaving multi-select, the cleared selection leaves both batch buttons disabled.
        updateBatchButtons();
        return multiSelect;
    }

    void setMoreMenuVisible(boolean visible) {
        batchMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 有选中的商品时批量按钮才可用。
     */
    public void updateBatchButtons() {
        // One or more selected ids enables both buttons; zero disables both.
        boolean hasSelection = goodsAdapter.getSelectedIds().size() > 0;
        batchUpSaleButton.setEnabled(hasSelection);
        batchDeleteButton.setEnabled(hasSelection);
    }

    /**
     * 用户逐个勾选后，同步全选框（不触发全选/全不选）。
     */
    public void updateSelectAllCheckBox() {
        // getCount() > 0 keeps an empty list from counting as all selected, since 0 >= 0 would be
        // true. With 10 rows and 10 selected ids, the box is checked and its label becomes
        // reverse_selection.
        boolean allSelected = goodsAdapter.getCount() > 0 && goodsAdapter.getSelectedIds().size() >= goodsAdapter.getCount();
        // The flag is true only around setChecked, so the select-all listener skips this change
        // made by code. It is false again right afterwards.
        ignoreCheckChange = true;
        selectAllBox.setChecked(allSelected);
        selectAllBox.setText(allSelected ? R.string.reverse_selection : R.string.select_all);
        ignoreCheckChange = false;
    }

    @Override
    public void onClick(View v) {
        // Both batch buttons first open a confirmation dialog that carries the listener for that
        // action.
        switch (v.getId()) {
            case R.id.tv_batch_up_sale:
                showBatchConfirmDialog(R.string.up_sale_goods_select_comfir, R.drawable.ic_red_smilling_face,
                        new GoodsMgrOffShelfPutOnShelfListener(this));
                break;
            case R.id.tv_batch_delete:
                showBatchConfirmDialog(R.string.delete_goods_select_comfir, R.drawable.ic_red_crying_face,
                        new GoodsMgrOffShelfDeleteListener(this));
                break;
        }
    }

    /**
     * 分享内容：商品名称和商品详情链接。
     */
    void shareGoods(GoodsInfo goodsInfo) {
        String url = goodsInfo.getDetailPageUrl();
        Logger.error(GoodsMgrOffShelfFragment.class, " 分享商品 " + goodsInfo.getId() + " url = " + url);
        // The share text is the goods name, one space, then the detail-page url.
        shareManager.setShareContent(goodsInfo.getName() + " " + url);
    }

    /**
     * 分享渠道收集：把分享的商品、平台和结果告诉服务器。
     */
    private void reportShareChannel(GoodsInfo goodsInfo, SHARE_MEDIA platform, int stCode) {
        // stCode is forwarded exactly as the share panel reported it.
        ShareReport.send(httpUtils, ApiUrls.ONE_COMM_SHARE_URL, goodsInfo.getId(), platform, stCode,
                new ShopDetailChannelCallback(this));
    }

    @Override
    ConfirmDialog.ConfirmDialogListener reloginListener() {
        return new GoodsOffShelfDialogListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(GoodsMgrOffShelfFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so that neither outlives the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
        // Drops every pending message, so a late list reply is not applied after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (goodsAdapter != null) {
            goodsAdapter.onDestroy();
        }
    }

    /**
     * 分享面板的结果：上报分享渠道和结果码（200 为分享成功）。
     */
    class GoodsShareListener implements SocializeListeners.SnsPostListener {
        /**
         * The item is captured when the listener is created, so the report names the shared item
         * even if the list reloads in between.
         */
        final GoodsInfo goodsInfo;

        GoodsShareListener(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void onStart() {
            Logger.error(GoodsMgrOffShelfFragment.class, " 分享商品 onStart() ...");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            Logger.error(GoodsMgrOffShelfFragment.class, " 分享商品 onComplete() platform = " + platform + " stCode = " + stCode);
            // Runs on every completion whatever stCode is, so every outcome is reported, not only
            // 200.
            reportShareChannel(goodsInfo, platform, stCode);
        }
    }

    /**
     * what 230: 列表结果；231: 请求失败，加载更多失败时退回页码。
     */
    static class ResultDataHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment alive. Once the
         * reference is cleared, messages are dropped.
         */
        WeakReference<GoodsMgrOffShelfFragment> fragmentWeakReference;

        ResultDataHandler(GoodsMgrOffShelfFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodsMgrOffShelfFragment fragment = fragmentWeakReference.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_LOAD_GOODS:
                    fragment.handleGoodsListResult((String) msg.obj);
                    break;
                case MSG_LOAD_FAILED:
                    // Only a failed load-more is rolled back, and never below page 1. A failed
                    // init or refresh leaves pageNum at 1.
                    if (TextUtils.equals(fragment.loadType, "loadDataType_loadmore") && fragment.pageNum > 1) {
                        fragment.pageNum -= 1;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
