/*
 * Shows one product's detail page in a WebView, taking the GoodsInfo and an optional title extra
 * from the launching intent. The extra decides whether the shelve button appears; shelving needs a
 * login and otherwise forwards the GoodsInfo to GoodsShelvesActivity. reportShareChannel posts a
 * platform and result code with the product id to the server. The back key walks the page's
 * history before it closes the screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ShareReport;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 商品详情：在 WebView 中显示商品详情页，标题栏右侧分享；从商城进入（带 extra_title_text）时可上架到店铺。
 */
@ContentView(R.layout.goods_detail_main_layout)
public class GoodsDetailActivity extends BaseIMEActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.iv_right_func)
    private ImageView shareIcon;
    @ViewInject(R.id.wv_goods_detail)
    private WebView webView;
    @ViewInject(R.id.pb_goods_detail_progress)
    private ProgressBar progressBar;
    @ViewInject(R.id.tv_shelve_goods)
    private TextView shelveButton;          // 上架到店铺

    /**
     * Used only for the share report; in xUtils the constructor argument is the connection
     * timeout, 5000 ms.
     */
    private HttpUtils httpUtils = new HttpUtils(5000);
    private UMSocialService shareService;

    /**
     * Null when the intent has no GoodsInfo extra; the click handler then skips share and shelve,
     * and no page is loaded.
     */
    private GoodsInfo goodsInfo;
    private String detailUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        titleText.setText(R.string.goods_detail);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shelveButton.setOnClickListener(this);

        // initWebView runs first so the client and progress listener are in place before
        // loadIntentData calls loadUrl.
        initWebView();
        loadIntentData();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides at 100; for example, progress 45 keeps it
                // visible at 45%.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadIntentData() {
        // 商城、分类列表进入时带 extra_title_text，可以上架；搜索结果、店铺商品管理进入时只查看
        boolean fromMarket = !TextUtils.isEmpty(getIntent().getStringExtra("extra_title_text"));
        shelveButton.setVisibility(fromMarket ? View.VISIBLE : View.GONE);

        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        if (goodsInfo != null) {
            detailUrl = goodsInfo.getDetailPageUrl();
            Logger.error(GoodsDetailActivity.class, " 商品详情 id = " + goodsInfo.getId() + " url = " + detailUrl);
            // An empty URL leaves the WebView blank, while share and shelve stay available.
            if (!TextUtils.isEmpty(detailUrl)) {
                webView.loadUrl(detailUrl);
            }
        }
    }

    // 上架：未登录先登录
    private void shelveGoods() {
        // When not logged in only the login screen opens; the shelve is not repeated after login,
        // so the user taps again.
        if (AppService.loggedIn) {
            Intent intent = new Intent(this, GoodsShelvesActivity.class);
            // GoodsShelvesActivity gets the same extra key, with the value shelve_goods, plus the
            // GoodsInfo.
            intent.putExtra("extra_title_text", "shelve_goods");
            intent.putExtra("GoodsInfo", goodsInfo);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /*--------------------- 分享 ------------------------*/

    private void openShareBoard() {
        // 清空已添加的平台后重新设置
        shareService.getConfig().clearPlatforms();
        shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        // The shared text is the product name, a space, then the detail URL.
        shareService.setShareContent(goodsInfo.getName() + " " + detailUrl);
        shareService.openShare(this, new GoodsDetailShareListener(this));
    }

    /**
     * 商品详情分享渠道收集：把分享的商品、平台和结果告诉服务器
     */
    final void reportShareChannel(SHARE_MEDIA platform, int eCode) {
        Logger.error(GoodsDetailActivity.class, "  reportShareChannel platform = " + platform + "  eCode = " + eCode);
        // Posts through the shared httpUtils; the server's reply goes to
        // GoodsDetailChannelCallback.
        ShareReport.send(httpUtils, ApiUrls.ONE_COMM_SHARE_URL, goodsInfo.getId(), platform, eCode, new GoodsDetailChannelCallback(this));
    }

    final void showServerMessage(String result) {
        ShareReport.showAnswer(this, result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_func:
                if (goodsInfo != null) {
                    openShareBoard();
                }
                break;
            case R.id.tv_shelve_goods:
                if (goodsInfo != null) {
                    shelveGoods();
                }
                break;
            default:
                break;
        }
    }

    // 返回键先在网页历史中后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with page history is consumed; otherwise the default handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause for session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.getInstance().removeActivity(this);
    }
}
