/*
 * Shows the signed-in shop's web page in a WebView with pull-to-refresh, a back button, a menu
 * dialog and a share button. onCreateView injects the views and installs the WebView callbacks,
 * and onViewCreated loads the shop URL and may show a first-run guide. Page callbacks keep one
 * timeout Timer per page load and match the back button and bottom navigation bar to whether the
 * WebView has history. Sharing reads a commId query parameter from the current URL: with one it
 * fetches that goods item and shares it, otherwise it shares the page title and URL.
 * ResultDataHandler turns message codes into goods handling, failure toasts, page-timeout handling
 * or the share guide.
 */
package com.altavik.main.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ShareReport;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.widget.guide.GuideOverlay;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

/**
 * 店铺：在 WebView 中显示自己的店铺页面，菜单进入店铺管理、商品管理和商城，标题栏右侧分享。
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes switched on in ResultDataHandler.handleMessage; they only need to differ from
     * each other.
     */
    static final int MSG_SHOW_SHARE_GUIDE = 1;
    static final int MSG_GOODS_INFO = 5100;
    static final int MSG_GOODS_INFO_FAILED = 5101;
    static final int MSG_WEB_TIMEOUT = 5102;

    /**
     * 20000 ms is 20 seconds: the timer started in onPageStarted fires only if onPageFinished has
     * not cancelled it by then.
     */
    private static final long WEB_TIMEOUT_MS = 20000L;

    /** 分享引导的图片，依次点击切换 */
    private static final int[] SHARE_GUIDE_IMAGES = new int[] { R.drawable.img_func_tour_shop_share_01,
            R.drawable.img_func_tour_shop_share_02 };

    @ViewInject(R.id.iv_back)
    private ImageView backView;
    @ViewInject(R.id.iv_right_func)
    ImageView rightFuncIcon;                // 分享
    @ViewInject(R.id.iv_shop_menu)
    private ImageView menuView;             // 店铺菜单
    @ViewInject(R.id.srl_shop)
    SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.wv_shop)
    private WebView webView;
    @ViewInject(R.id.pb_shop_web)
    private ProgressBar progressBar;
    @ViewInject(R.id.v_shop_cover)
    private View coverView;                 // 引导期间屏蔽店铺页面的点击

    /**
     * Created in onCreateView on the main thread, so its messages are handled on that thread's
     * looper.
     */
    ResultDataHandler handler;
    /**
     * Replaced on every page start, so only the latest load's timeout is pending.
     */
    Timer timer;                            // 页面加载超时
    PrefsManager prefs;

    /**
     * Index into SHARE_GUIDE_IMAGES of the next image to show; scheduleShareGuide sets it to 1
     * after showing image 0.
     */
    int guideImageIndex = 0;
    /**
     * Set to the overlay's tip layout by scheduleShareGuide and reset to null by
     * dismissShareGuide.
     */
    View guideView;                         // 分享引导的提示视图
    private GuideOverlay shareGuide;

    /**
     * Shared by the goods-info request and the share reports.
     */
    private HttpUtils httpUtils = new HttpUtils(5000);
    private UMSocialService shareService;

    /**
     * Set by loadShop so that the onPageFinished of that load clears history, making the shop home
     * the root where canGoBack is false.
     */
    private boolean clearHistoryOnLoad = false;
    /**
     * Decides which report URL reportShareResult uses.
     */
    private String sharedCommId = "";       // 正在分享的商品，空为分享店铺

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_content_layout, null);
        // Fills the @ViewInject fields; it must run before any listener is set on them below.
        ViewUtils.inject(this, view);
        setShowNetworkErrors(false);
        prefs = PrefsManager.getInstance(getActivity());
        handler = new ResultDataHandler(ShopFragment.this);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        backView.setOnClickListener(this);
        rightFuncIcon.setOnClickListener(this);
        menuView.setOnClickListener(this);
        // While the guide is shown the cover is visible and takes the clicks, so the page under it
        // gets none.
        coverView.setOnClickListener(new ShopNoopClickListener(this));
        swipeLayout.setOnRefreshListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.error(ShopFragment.class, "  onPageStarted url = " + url);
                // A cancelled Timer cannot schedule again, so the old one is cancelled and a new
                // one made for each page start.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The task gets the WebView's progress at the moment the page starts loading.
                timer.schedule(new ShopWebTimeoutTask(ShopFragment.this, view.getProgress()), WEB_TIMEOUT_MS);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.error(ShopFragment.class, "  onPageFinished url = " + url);
                // A finished page cancels its pending timeout, so the timeout message is not
                // handled for pages that load in time.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                swipeLayout.setRefreshing(false);
                // The flag is cleared first, so only the first page finished after loadShop wipes
                // the history.
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false;
                    view.clearHistory();
                }
                updateWebNavigation();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // History can also change without a full page load, so the back button and
                // navigation bar are recomputed here too.
                super.doUpdateVisitedHistory(view, url, isReload);
                updateWebNavigation();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100 and shown for any lower value.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page load starts before the guide check, so the shop shows behind the guide.
        loadShop();
        showShopGuide();
    }

    /**
     * 点击店铺 Tab：回到店铺首页并重新加载
     */
    public void refreshShop() {
        loadShop();
    }

    /**
     * 店铺信息或商品有变化时刷新当前页面
     */
    public void refreshWebView() {
        // Unlike refreshShop, this reloads the current page, which may be a page below the shop
        // home.
        swipeLayout.post(new ShopRefreshRunnable(this));
        webView.reload();
    }

    @Override
    public void onRefresh() {
        refreshWebView();
    }

    private void loadShop() {
        // 未登录时没有店铺可显示
        if (AppService.shopInfo == null) {
            return;
        }
        String shopUrl = AppService.shopInfo.getShopUrl();
        // A missing, empty or literal "null" shop URL falls back to the home URL plus the shop id,
        // e.g. the base URL followed by the id "1024".
        if (FormatUtils.isNullOrEmptyOrNullLiteral(shopUrl)) {
            shopUrl = ApiUrls.DEV2016_SHOP_HOME_URL + AppService.shopInfo.getShopId();
        }
        Logger.error(ShopFragment.class, "  loadShop shopUrl = " + shopUrl);
        // Set before loadUrl so the onPageFinished of this load sees it.
        clearHistoryOnLoad = true;
        swipeLayout.post(new ShopRefreshRunnable(this));
        webView.loadUrl(shopUrl);
    }

    /**
     * 返回键：WebView 有历史时后退
     * @return 处理了返回键时为 true
     */
    public boolean goBackInWebView() {
        // The null check lets the activity ask before the view is injected; it returns false then,
        // so the activity handles the back key itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 商城引导期间禁止操作店铺页面
     */
    public void setNavEnabled(boolean enabled) {
        rightFuncIcon.setEnabled(enabled);
        menuView.setEnabled(enabled);
        coverView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    // 店铺首页显示底部导航栏，进入下级页面时隐藏并显示返回键
    private void updateWebNavigation() {
        // No history means the WebView is at the shop home: the back button is hidden but keeps
        // its space, and the bottom bar shows.
        boolean atShopHome = !webView.canGoBack();
        backView.setVisibility(atShopHome ? View.INVISIBLE : View.VISIBLE);
        ((MainActivity) getActivity()).setBottomNaviBarVisible(atShopHome);
    }

    @Override
    public void onClick(View v) {
        // Only the three header views use this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                goBackInWebView();
                break;
            case R.id.iv_right_func:
                shareCurrentPage();
                break;
            case R.id.iv_shop_menu:
                showMenuDialog();
                break;
            default:
                break;
        }
    }

    /*--------------------- 菜单 ------------------------*/

    private void showMenuDialog() {
        // Menu shown as a full-screen, title-less dialog whose root closes it when tapped.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_menu_dialog_layout, null);
        dialog.setContentView(view);
        // 点击菜单以外的区域关闭菜单，菜单本身不响应
        view.findViewById(R.id.fl_shop_menu_root).setOnClickListener(new ShopDialogDismissListener(this, dialog));
        // A clickable panel takes the clicks that land on it, so they do not reach the root's
        // dismiss listener behind it.
        view.findViewById(R.id.ll_shop_menu_panel).setOnClickListener(new ShopPlaceholderClickListener(this));
        view.findViewById(R.id.iv_shop_menu_close).setOnClickListener(new ShopDialogDismissListener(this, dialog));
        // Each menu item gets the dialog as well, so it can close it when chosen.
        view.findViewById(R.id.tv_shop_manage).setOnClickListener(new ShopManageClickListener(this, dialog));
        view.findViewById(R.id.tv_goods_manage).setOnClickListener(new GoodsManageClickListener(this, dialog));
        view.findViewById(R.id.tv_go_market).setOnClickListener(new MarketTabSwitchClickListener(this, dialog));

        Window window = dialog.getWindow();
        // With a transparent background and a full-screen size, taps outside the panel land on the
        // layout's root.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dims what lies behind by half; ShopDialogDimClearListener clears the flag again when the
        // dialog is dismissed.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5F);
        dialog.setOnDismissListener(new ShopDialogDimClearListener(this, window));
        dialog.show();
    }

    /*--------------------- 分享 ------------------------*/

    // 店铺内的商品页带 commId：先取该商品的信息再分享商品，否则分享店铺
    private void shareCurrentPage() {
        // The URL can be null before any page has loaded; then commId is null and the shop is
        // shared.
        String url = webView.getUrl();
        // For a page like ".../detail?commId=123" the commId is "123".
        String commId = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("commId");
        if (TextUtils.isEmpty(commId)) {
            // Reset so a later report for this shop share uses the shop report URL, not an earlier
            // item's.
            sharedCommId = "";
            // Shared text is the page title, one space and the URL.
            openShareBoard(webView.getTitle() + " " + url);
        } else {
            requestGoodsInfo(commId);
        }
    }

    /**
     * Posts commId, shop id and token to the commodity view endpoint; the reply goes to
     * GoodsInfoRequestCallback.
     */
    private void requestGoodsInfo(String commId) {
        RequestParams params = new RequestParams();
        params.d("commId", commId);
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("token", AppService.token);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.APP_BASE_URL + "/index/commodity/view", params, new GoodsInfoRequestCallback(this));
    }

    private void handleGoodsInfo(String result) {
        // An unparsable reply does nothing; message "ok" with data shares the first goods item;
        // any other message with data shows the first reply text with a crying face.
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null) {
            JSONArray dataArray = ResponseParser.parseDataArray(result);
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                if (dataArray != null && dataArray.length() > 0) {
                    List<GoodsInfo> goodsInfos = ResponseParser.parseGoodsInfos(dataArray);
                    if (goodsInfos != null && goodsInfos.size() > 0) {
                        GoodsInfo goodsInfo = goodsInfos.get(0);
                        Logger.error(ShopFragment.class, "  分享商品 name = " + goodsInfo.getName());
                        // Set before opening the share board, so the later report goes to
                        // ONE_COMM_SHARE_URL with this id.
                        sharedCommId = goodsInfo.getId();
                        String detailUrl = goodsInfo.getDetailPageUrl();
                        openShareBoard(goodsInfo.getName() + " " + detailUrl);
                    }
                }
            } else if (dataArray != null && dataArray.length() > 0) {
                showRespInfo(dataArray, R.drawable.ic_trans_crying_face);
            }
        }
    }

    private void openShareBoard(String shareContent) {
        // 清空已添加的平台后重新设置
        shareService.getConfig().clearPlatforms();
        // These five platforms make up the share board, replacing any set earlier.
        shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        shareService.setShareContent(shareContent);
        // ShopShareListener receives the share outcome.
        shareService.openShare(getActivity(), new ShopShareListener(this));
    }

    /**
     * 分享渠道收集：把分享的平台和结果告诉服务器
     */
    final void reportShareResult(SHARE_MEDIA platform, int stCode) {
        Logger.error(ShopFragment.class, "  reportShareResult platform = " + platform + "  stCode = " + stCode);
        // An empty sharedCommId means the shop was shared, e.g. "" selects COMM_SHARE_URL and
        // "123" selects ONE_COMM_SHARE_URL.
        String url = TextUtils.isEmpty(sharedCommId) ? ApiUrls.COMM_SHARE_URL : ApiUrls.ONE_COMM_SHARE_URL;
        ShareReport.send(httpUtils, url, sharedCommId, platform, stCode, new ShopShareChannelCallback(this));
    }

    final void showResponseToast(String result) {
        // Delegates to ShareReport so this screen shows the reply the same way as the other share
        // screens.
        ShareReport.showAnswer(getActivity(), result);
    }

    private void showRespInfo(JSONArray dataArray, int iconResId) {
        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
        if (respInfos != null && respInfos.size() > 0) {
            // The "" + concatenation makes the content a String, so a null content is shown as
            // "null".
            TipsUtils.showToastWithIcon(getActivity(), "" + respInfos.get(0).getContent(), iconResId);
        }
    }

    /*--------------------- 引导 ------------------------*/

    // 引导流程中第一次上架商品后回到店铺：提示商品已在店铺中，关闭后引导分享店铺
    private void showShopGuide() {
        Bundle extras = ((MainActivity) getActivity()).getExtras();
        // The guide shows only when the activity's extras hold the key and the preference with the
        // same name is still false.
        if (extras == null || !extras.containsKey("has_shop_guide_02") || prefs.getBoolean("has_shop_guide_02")) {
            return;
        }
        FrameLayout layout = getGuideLayout();
        if (layout != null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(R.drawable.ic_func_tour_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.img_func_tour_shop_goods);
            imageView.setOnClickListener(new ShopGuideDismissListener(this, layout, imageView, prefs));
            // The full-screen image covers the main layout until tapped, and the preference is
            // written at once, so the guide appears only once even if left untapped.
            layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            prefs.putBoolean("has_shop_guide_02", true);
        }
    }

    // 引导图放在主界面所在的 FrameLayout 中
    private FrameLayout getGuideLayout() {
        // Looks up the main index view in the whole window and returns its parent when that is a
        // FrameLayout; otherwise null, and callers skip the guide.
        View view = getActivity().getWindow().getDecorView().findViewById(R.id.fl_main_index);
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                return (FrameLayout) viewParent;
            }
        }
        return null;
    }

    /**
     * 分享引导：高亮分享按钮，并依次显示分享引导图，最后一张之后关闭
     */
    final void scheduleShareGuide(View view) {
        FrameLayout layout = getGuideLayout();
        if (layout == null) {
            return;
        }
        // The overlay highlights the given view with the share tip layout and cannot be closed by
        // touching outside it.
        shareGuide = new GuideOverlay(getActivity()).setOutsideDismiss(false)
                .addHighlightView(view, R.layout.shop_right_share_app_intr, new ShopGuidePositionCallback(this));
        shareGuide.show();
        guideView = shareGuide.getTipLayout();
        ImageView shareView = (ImageView) guideView.findViewById(R.id.iv_shop_intr_share_right);
        shareView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translate_shop_right_share_intr));

        ImageView imageView = new ImageView(getActivity());
        // The first guide image is shown now and the index moved to 1, so the next step shows
        // SHARE_GUIDE_IMAGES[1].
        imageView.setBackgroundResource(SHARE_GUIDE_IMAGES[0]);
        guideImageIndex = 1;
        imageView.setOnClickListener(new ShopGuideStepClickListener(this, SHARE_GUIDE_IMAGES, layout, imageView, "has_shop_guide"));
        // Wrapped and centered, unlike the full-screen first guide image.
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    final void dismissShareGuide(View tipView) {
        // Nulling the overlay and tip view after dismissing makes a second call do nothing more
        // than clear the animation.
        tipView.clearAnimation();
        if (shareGuide != null) {
            shareGuide.dismiss();
            shareGuide = null;
        }
        guideView = null;
    }

    private void onWebTimeout() {
        // Stops the refresh spinner and the load, then tells the user the page timed out.
        swipeLayout.setRefreshing(false);
        webView.stopLoading();
        TipsUtils.showToastResId(getActivity(), R.string.shop_web_load_timeout, R.drawable.ic_trans_crying_face);
    }

/*--------------------- Fragment 生命周期回调 ------------------------*/

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng counts the time this screen is visible.
        MobclickAgent.onPageStart(ShopFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ShopFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending page timeout once the view is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Holds the fragment only through a weak reference, so a queued message does not keep it
     * alive.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<ShopFragment> shopFragmentWeakReference;

        public ResultDataHandler(ShopFragment shopFragment) {
            shopFragmentWeakReference = new WeakReference<ShopFragment>(shopFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopFragment shopFragment = shopFragmentWeakReference.get();
            // If the fragment has been collected the message is dropped.
            if (shopFragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_SHARE_GUIDE:
                    // 等分享按钮布局完成后再显示
                    shopFragment.rightFuncIcon.post(new ShopViewUpdateRunnable(shopFragment, shopFragment.rightFuncIcon));
                    break;
                case MSG_GOODS_INFO:
                    // The sender must put the raw response body in msg.obj as a String.
                    shopFragment.handleGoodsInfo((String) msg.obj);
                    break;
                case MSG_GOODS_INFO_FAILED:
                    TipsUtils.showToastResId(shopFragment.getActivity(), R.string.disconnect_server, R.drawable.ic_trans_crying_face);
                    break;
                case MSG_WEB_TIMEOUT:
                    shopFragment.onWebTimeout();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
