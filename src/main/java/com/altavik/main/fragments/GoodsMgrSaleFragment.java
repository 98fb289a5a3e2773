/*
 * Shows the shop's on-sale goods as a paged list of ten per page, and lets the seller act on one
 * item through a popup menu or on several at once in multi-select mode. onResume, a visibility
 * change, pull-to-refresh and load-more each set pageNum and loadDataType, then call
 * loadGoodsList. ResultDataHandler routes message 230 to handleGoodsListResult, which uses
 * loadDataType to decide whether to replace goodsList or append to it, and routes message 231 to a
 * page rollback. Single edits go through editGoodsStatus and batch edits through requestMultiEdit.
 * handleBatchEditResult clears the selection and reloads page 1 on an ok reply.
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
import com.altavik.main.adapters.GoodsSelectAdapter;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ShareReport;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.ConfirmDialog;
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
 * 商品管理--出售中的商品：分页列表（下拉刷新、上拉加载），每项弹出菜单（编辑、下架、删除、置顶、分享），
 * 多选模式下全选与批量下架、批量删除。
 */
public class GoodsMgrSaleFragment extends GoodsMgrPageFragment implements ListConstants, View.OnClickListener,
        WaterDropListView.WaterDropListViewListener {
    /** 批量下架 */
    static final String STATUS_CODE_2 = "2";
    /** 批量删除 */
    static final String STATUS_CODE_3 = "3";

    /**
     * Message codes read by ResultDataHandler: 230 carries the list reply string in obj, and 231
     * marks a failed list request.
     */
    static final int MSG_LOAD_GOODS = 230;
    static final int MSG_LOAD_FAILED = 231;

    @ViewInject(R.id.msv_mult_state_view)
    MultiStateView stateView;

    @ViewInject(R.id.wdlv_goods_list)
    WaterDropListView goodsListView;

    @ViewInject(R.id.ll_batch_menu)
    LinearLayout batchMenuLayout;

    @ViewInject(R.id.cb_select_all)
    CheckBox selectAllBox;

    @ViewInject(R.id.tv_batch_down_sale)
    TextView batchDownSaleButton;

    @ViewInject(R.id.tv_batch_delete)
    TextView batchDeleteButton;

    /**
     * Kept from onCreateView so showGoodsPopup can inflate the menu later; the popup needs
     * onCreateView to have run first.
     */
    LayoutInflater inflater;
    GoodsSelectAdapter adapter;
    ResultDataHandler resultHandler;
    UMSocialService shareService;
    /**
     * The adapter is given this same instance, so clear, addAll and the adapter's appends all act
     * on one list. Popup positions index into it.
     */
    List<GoodsInfo> goodsList = new ArrayList<>();

    private HttpUtils httpUtils;

    /**
     * Holds loadDataType_init, loadDataType_refresh or loadDataType_loadmore. It is set right
     * before each load and read when the reply or failure arrives, to choose replace versus
     * append, pick the spinner to stop, and decide on a pageNum rollback.
     */
    String loadDataType = "loadDataType_init";
    /** 当前操作：del、down_sale、stick_top */
    String keyword = "";
    /** 代码设置全选框时不触发全选/全不选 */
    boolean ignoreCheckChange = false;
    int requestCount = 0;
    int errorCount = 0;
    /**
     * The page to request. It is reset to 1 by init and refresh, raised by load-more, and lowered
     * by ResultDataHandler when a load-more fails.
     */
    private int pageNum = 1;

    public GoodsMgrSaleFragment() {
        // A single 5000 ms HttpUtils serves the list, edit, batch and share-report requests.
        httpUtils = new HttpUtils(5 * 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent, so the container plays no part in this inflation.
        View root = inflater.inflate(R.layout.fragment_goods_mgr_sale_layout, null);
        // Injection must come before any use of stateView, goodsListView or the batch views below.
        ViewUtils.inject(this, root);

        resultHandler = new ResultDataHandler(this);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        // Network errors stay hidden until a refresh or load-more finds no network.
        setShowNetworkErrors(false);
        // Load-more starts off and is enabled once a page with items arrives.
        goodsListView.setPullLoadEnable(false);
        goodsListView.setWaterDropListViewListener(this);

        adapter = new GoodsSelectAdapter(getActivity());
        adapter.setDatas(goodsList);
        adapter.setOnItemChildClickListener(new GoodsMgrSaleExpandListener(this));
        goodsListView.setAdapter(adapter);
        goodsListView.setOnItemClickListener(new GoodsItemClickListener(this));

        selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
        batchDownSaleButton.setOnClickListener(this);
        batchDeleteButton.setOnClickListener(this);

        // 1: error view, 2: empty view
        View errorView = stateView.getStateView(1);
        errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new LoadMoreClickListener(this));
        View emptyView = stateView.getStateView(2);
        emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(new EmptyViewClickListener(this, emptyView));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(GoodsMgrSaleFragment.class.getSimpleName());
        // 每次回到页面（如编辑商品返回）都重新加载
        if (isNetworkAvailable()) {
            pageNum = 1;
            loadDataType = "loadDataType_init";
            loadGoodsList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 从已停售页面切回时重新加载（视图建好之后）
        if (isVisibleToUser && stateView != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // With no network the error state is shown and the spinner is stopped at once, because no
        // reply will arrive to stop it.
        if (isNetworkAvailable()) {
            pageNum = 1;
            loadDataType = "loadDataType_refresh";
            loadGoodsList();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            stopListLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum goes up before the request, so from page 2 this asks for page 3. A failure sends
        // it back to 2, and the next load-more asks for page 3 again.
        if (isNetworkAvailable()) {
            loadDataType = "loadDataType_loadmore";
            pageNum += 1;
            loadGoodsList();
        } else {
            setShowNetworkErrors(true);
            onNetworkStatusChanged(getConnectivityStatus());
            stopListLoading();
        }
    }

    private void stopListLoading() {
        // Init and refresh stop the pull spinner; load-more stops the footer.
        if (TextUtils.equals(loadDataType, "loadDataType_init") || TextUtils.equals(loadDataType, "loadDataType_refresh")) {
            goodsListView.stopRefresh();
        } else {
            goodsListView.stopLoadMore();
        }
    }

    /**
     * 请求出售中的商品列表（commStatus "0"），每页10条。
     */
    private void loadGoodsList() {
        // Missing shop, user or token skips the request without notice.
        if (AppService.shopInfo != null && AppService.currentUser != null && !TextUtils.isEmpty(AppService.token)) {
            RequestParams params = new RequestParams();
            params.d("token", AppService.token);
            params.d("userId", AppService.currentUser.getUserId());
            params.d("shopId", AppService.shopInfo.getShopId());
            // commStatus "0" here, against "1" on the off-shelf page.
            params.d("commStatus", "0");
            params.d("pageNum", "" + pageNum);
            params.d("pageSize", "10");
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.ITEMLIST_COMM_LIST_URL, params,
                    new GoodsListLoadCallback(this));
        }
    }

    private void handleGoodsListResult(String responseString) {
        ResponseResult result = ResponseParser.parseResponseResult(responseString);
        // An unparseable reply leaves the list and the state view unchanged.
        if (result == null) return;
        if (TextUtils.equals("ok", result.getMessage())) {
            JSONArray dataArray = ResponseParser.parseDataArray(responseString);
            // A missing or empty data array becomes an empty list, so both branches below see a
            // non-null list.
            List<GoodsInfo> infos = (dataArray != null && dataArray.length() > 0)
                    ? ResponseParser.parseGoodsInfos(dataArray) : new ArrayList<GoodsInfo>();
            if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
                // goodsList is the adapter's own list, so the new page lands in both
                adapter.addMoreDatas(infos);
            } else {
                goodsList.clear();
                goodsList.addAll(infos);
                adapter.setDatas(goodsList);
            }
            // Only an empty page disables load-more. A page of 7 items keeps it on until a later
            // request returns 0 items.
            goodsListView.setPullLoadEnable(infos.size() > 0);
            // State 0 shows the list and state 2 the empty view. An appended empty page keeps
            // state 0 if earlier rows remain.
            stateView.setViewState(goodsList.size() > 0 ? 0 : 2);
        } else if (TextUtils.equals("fail", result.getMessage())) {
            // A reply whose message is neither ok nor fail is ignored.
            showFailMessage(result, responseString);
        }
    }

    /**
     * 每项的更多按钮：弹出编辑、下架、删除、置顶、分享菜单。
     */
    void showGoodsPopup(View anchor, int position) {
        // A new popup view is inflated for every tap, so its listeners are bound to this tap's
        // position.
        View contentView = inflater.inflate(R.layout.on_sale_popup_window_layout, null);
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside-touchable, lets a tap outside dismiss
        // the popup, and focusable lets Back close it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Each menu listener receives the popup and the row position; the position indexes
        // goodsList as it stands when the popup opens.
        contentView.findViewById(R.id.tv_pop_edit).setOnClickListener(new EditGoodsClickListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_pop_under_carriage).setOnClickListener(new DownSaleClickListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_delete_goods).setOnClickListener(new DeleteGoodsClickListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_goods_on_top).setOnClickListener(new StickTopClickListener(this, popWindow, position));
        contentView.findViewById(R.id.tv_goods_share).setOnClickListener(new GoodsMgrSaleShareListener(this, popWindow, position));
        popWindow.setOnDismissListener(new GoodsMgrSalePopupDismissListener(this, anchor));
        // Shown directly below anchor with no offset.
        popWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * 单个商品操作：action 为 del、down_sale 或 stick_top。
     */
    void editGoodsStatus(int position, String action, String commStatus, String stickFlag, String delFlag) {
        // position must lie inside goodsList, or get throws. AppService.currentUser and shopInfo
        // must be set, because this method does not check them.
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
                    new GoodsOperationCallback(this, action, position, goodsInfo));
        }
    }

    /**
     * 批量操作：editType 为 STATUS_CODE_2（下架）或 STATUS_CODE_3（删除），ids 以逗号分隔。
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
                new GoodsMgrSaleMultiEditCallback(this, editType));
    }

    void handleBatchEditResult(String responseString) {
        ResponseResult result = ResponseParser.parseResponseResult(responseString);
        if (result == null) return;
        // The selection is cleared before onRefresh, so no selected id survives into the reloaded
        // list. The select-all box is then synced to the empty selection.
        if (TextUtils.equals("ok", result.getMessage())) {
            // 清空选择后重新加载，并同步WebView的店铺商品列表
            adapter.deselectAll();
            updateSelectAllCheckBox();
            // The reload happens only when there is network, but the broadcast below is sent
            // either way.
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
        // the adapter's state.
        adapter.toggleMultiSelectMode();
        boolean multiSelect = adapter.isMultiSelectMode();
        // Leaving multi-select clears every selection and resets the select-all box.
        if (!multiSelect) {
            adapter.deselectAll();
            updateSelectAllCheckBox();
        }
        // The per-item toggle is enabled exactly when multi-select is off.
        adapter.setToggleEnabled(!multiSelect);
        setMoreMenuVisible(multiSelect);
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
        boolean hasSelection = adapter.getSelectedIds().size() > 0;
        batchDownSaleButton.setEnabled(hasSelection);
        batchDeleteButton.setEnabled(hasSelection);
    }

    /**
     * 用户逐个勾选后，同步全选框（不触发全选/全不选）。
     */
    public void updateSelectAllCheckBox() {
        // getCount() > 0 keeps an empty list from counting as all selected, since 0 >= 0 would be
        // true. With 5 rows and 5 selected ids, the box is checked and labelled reverse_selection.
        boolean allSelected = adapter.getCount() > 0 && adapter.getSelectedIds().size() >= adapter.getCount();
        // The flag is true only around setChecked, so the select-all listener skips this change
        // made by code.
        ignoreCheckChange = true;
        selectAllBox.setChecked(allSelected);
        selectAllBox.setText(allSelected ? R.string.reverse_selection : R.string.select_all);
        ignoreCheckChange = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each batch button only opens a confirmation dialog, carrying the listener for its
            // own action.
            case R.id.tv_batch_down_sale:
                showBatchConfirmDialog(R.string.down_sale_goods_select_comfir, R.drawable.ic_red_smilling_face,
                        new GoodsMgrSaleDownSaleConfirmListener(this));
                break;
            case R.id.tv_batch_delete:
                showBatchConfirmDialog(R.string.delete_goods_select_comfir, R.drawable.ic_red_crying_face,
                        new GoodsMgrSaleDeleteConfirmListener(this));
                break;
        }
    }

    /**
     * 分享内容：商品名称和商品详情链接。
     */
    void shareGoods(GoodsInfo goodsInfo) {
        String url = goodsInfo.getDetailPageUrl();
        Logger.error(GoodsMgrSaleFragment.class, " 分享商品 " + goodsInfo.getId() + " url = " + url);
        // The share text is the goods name, one space, then the detail-page url.
        shareService.setShareContent(goodsInfo.getName() + " " + url);
    }

    /**
     * 分享渠道收集：把分享的商品、平台和结果告诉服务器。
     */
    private void reportShareChannel(GoodsInfo goodsInfo, SHARE_MEDIA platform, int stCode) {
        // stCode is forwarded exactly as received, so failed shares are reported as well.
        ShareReport.send(httpUtils, ApiUrls.ONE_COMM_SHARE_URL, goodsInfo.getId(), platform, stCode,
                new ShopGoodsChannelCallback(this));
    }

    @Override
    ConfirmDialog.ConfirmDialogListener reloginListener() {
        return new LoginDialogListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(GoodsMgrSaleFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so that the dialog does not outlive the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (resultHandler != null) {
            // Drops every pending message, so no list reply is applied after destroy.
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            // Releases the adapter's cached images along with the fragment.
            adapter.clearImageCache();
        }
    }

    /**
     * 分享面板的结果：上报分享渠道和结果码（200 为分享成功）。
     */
    class ShareCallback implements SocializeListeners.SnsPostListener {
        /**
         * The item is captured when the listener is created, so the report names the shared item
         * even if the list reloads in between.
         */
        final GoodsInfo goodsInfo;

        ShareCallback(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void onStart() {
            Logger.error(GoodsMgrSaleFragment.class, " 分享商品 onStart() ...");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            Logger.error(GoodsMgrSaleFragment.class, " 分享商品 onComplete() platform = " + platform + " stCode = " + stCode);
            // Runs on every completion whatever stCode is, not only on 200.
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
        WeakReference<GoodsMgrSaleFragment> fragmentWeakReference;

        ResultDataHandler(GoodsMgrSaleFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodsMgrSaleFragment fragment = fragmentWeakReference.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_LOAD_GOODS:
                    fragment.handleGoodsListResult((String) msg.obj);
                    break;
                case MSG_LOAD_FAILED:
                    // Only a failed load-more is rolled back, and never below page 1. A failed
                    // init or refresh keeps pageNum at 1.
                    if (TextUtils.equals(fragment.loadDataType, "loadDataType_loadmore") && fragment.pageNum > 1) {
                        fragment.pageNum -= 1;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
