/*
 * Shows a web page in a WebView with JavaScript on, taking the URL and title from whichever Intent
 * extra is present: a message, a help page, a ranked shop, or a home-page ad or hot item. Each
 * page start arms a 20-second Timer and each page finish cancels it; the timeout ends in
 * onWebTimeout, which ViewHandler runs for MSG_WEB_TIMEOUT. The progress bar follows load
 * progress, and the back key walks web history first. On message pages the share icon opens the
 * share board; reportShare sends the share report and handleResult shows the server's answer.
 */
package com.altavik.main.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.altavik.main.bean.IndexADPicBean;
import com.altavik.main.bean.IndexTopHotBean;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserHelperBean;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ShareReport;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 网页：消息详情、使用帮助/关于我们、首页广告与推荐活动、排行榜中其他店铺的页面；消息页可分享。
 */
@ContentView(R.layout.web_main_layout)
public class WebActivity extends BaseIMEActivity implements View.OnClickListener, StorageKeys {

    /**
     * The message code that ViewHandler maps to onWebTimeout; any other code is ignored.
     */
    static final int MSG_WEB_TIMEOUT = 5102;

    /**
     * 20 000 ms from a page start until the timeout task runs, unless onPageFinished cancels it
     * first.
     */
    private static final long WEB_TIMEOUT_MS = 20000L;

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.iv_right_func)
    private ImageView shareIcon;            // 分享，只在消息页显示
    @ViewInject(R.id.wv_web_content)
    WebView webView;
    @ViewInject(R.id.pb_web_progress)
    ProgressBar progressBar;

    ViewHandler viewHandler;
    /**
     * Replaced on every page start and cancelled on finish and in onDestroy.
     */
    Timer timer;                            // 页面加载超时

    /**
     * Kept so share reports are sent through the same HttpUtils instance.
     */
    private HttpUtils httpUtils = new HttpUtils(5000);
    private UMSocialService shareService;

    private MessageBean messageBean;
    private String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        // Created in onCreate, so it is bound to the main thread's looper and runs onWebTimeout
        // there.
        viewHandler = new ViewHandler(this);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Hidden by default; readIntentExtras shows it only when a MessageBean is present, so
        // openShareBoard is only reachable on message pages.
        shareIcon.setVisibility(View.GONE);

        initWebView();
        readIntentExtras();
        Logger.error(WebActivity.class, "  linkUrl = " + linkUrl);
        // With no usable extra, linkUrl stays null and the WebView loads nothing.
        if (!TextUtils.isEmpty(linkUrl)) {
            webView.loadUrl(linkUrl);
        }
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The timer of the previous page is cancelled first, so a redirect or new
                // navigation never leaves an older timeout armed.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new WebTimeoutTask(WebActivity.this), WEB_TIMEOUT_MS);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (timer != null) {
                    // purge drops the cancelled task from the timer's queue.
                    timer.cancel();
                    timer.purge();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Hidden at 100, so the bar disappears once a page reports full progress.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 各入口传来的页面：推送/消息列表（MessageBean，MessageSort 给标题），关于页（UserHelperBean），
     * 首页广告和推荐（JUMP_TYPE_EXTRA_KEY + 对应的 bean），排行榜（ShopInfo）。
     */
    private void readIntentExtras() {
        String jumpType = getIntent().getStringExtra(JUMP_TYPE_EXTRA_KEY);
        messageBean = (MessageBean) getIntent().getSerializableExtra("MessageBean");
        UserHelperBean helperBean = (UserHelperBean) getIntent().getSerializableExtra(UserHelperBean.class.getSimpleName());
        ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
        // The checks run in a fixed order, so when several extras are present a MessageBean wins,
        // then the help page, then the shop, then the jump type.
        if (messageBean != null) {
            linkUrl = messageBean.getLinkUrl();
            MessageSort messageSort = (MessageSort) getIntent().getSerializableExtra("MessageSort");
            // The category name from MessageSort is preferred; without it the message's own title
            // is used.
            titleText.setText("" + (messageSort != null ? messageSort.getTypeName() : messageBean.getTitle()));
            shareIcon.setVisibility(View.VISIBLE);
        } else if (helperBean != null) {
            linkUrl = helperBean.getLinkUrl();
            // Content type "2" gets the about title; any other value, null included, gets the help
            // title.
            titleText.setText(TextUtils.equals("2", helperBean.getContentType()) ? R.string.about_tuitui_shop : R.string.use_helpe);
        } else if (shopInfo != null) {
            linkUrl = shopInfo.getAppUrl();
            titleText.setText("" + shopInfo.getShopName());
        } else if (TextUtils.equals(AD_PIC_INFO_KEY, jumpType)) {
            IndexADPicBean bean = (IndexADPicBean) getIntent().getSerializableExtra("IndexADPicBean");
            if (bean != null) {
                linkUrl = bean.getLinkUrl();
                titleText.setText("" + bean.getActivityName());
            }
        } else if (TextUtils.equals(TYPE_HOT_TOP_KEY, jumpType)) {
            IndexTopHotBean bean = (IndexTopHotBean) getIntent().getSerializableExtra("IndexTopHotBean");
            if (bean != null) {
                linkUrl = bean.getLinkUrl();
                titleText.setText("" + bean.getName());
            }
        }
    }

    /*--------------------- 分享 ------------------------*/

    private void openShareBoard() {
        // 清空已添加的平台后重新设置
        shareService.getConfig().clearPlatforms();
        shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        // The shared text is the current title, a space and the page URL.
        shareService.setShareContent(titleText.getText() + " " + linkUrl);
        shareService.openShare(this, new WebShareListener(this));
    }

    /**
     * 商品软文分享渠道收集：把分享的平台和结果告诉服务器
     */
    final void reportShare(SHARE_MEDIA platform, int eCode) {
        Logger.error(WebActivity.class, "  reportShare platform = " + platform + "  eCode = " + eCode);
        // Reads messageBean, which is set on message pages, the only pages where the share icon is
        // visible.
        ShareReport.send(httpUtils, ApiUrls.COMM_SHARE_URL, messageBean.getCommId(), platform, eCode, new WebShareChannelCallback(this));
    }

    final void handleResult(String result) {
        ShareReport.showAnswer(this, result);
    }

    private void onWebTimeout() {
        // Loading stops and the bar is hidden, but the page already shown stays.
        webView.stopLoading();
        progressBar.setVisibility(View.GONE);
        TipsUtils.showToastResId(this, R.string.web_load_timeout, R.drawable.ic_trans_crying_face);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_func:
                openShareBoard();
                break;
            default:
                break;
        }
    }

    // 返回键先在网页历史中后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is one, and returns true so the activity
        // stays open; only then does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        if (timer != null) {
            // Cancelled so no timeout task runs after the screen is destroyed.
            timer.cancel();
        }
        MainApp.getInstance().removeActivity(this);
    }

    static class ViewHandler extends Handler {
        /**
         * A weak reference, so a pending message doesn't keep a destroyed activity in memory.
         */
        WeakReference<WebActivity> activityWeakReference;

        public ViewHandler(WebActivity activity) {
            activityWeakReference = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = activityWeakReference.get();
            // If the activity has already been collected, the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WEB_TIMEOUT:
                    activity.onWebTimeout();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
