/*
 * Shows the current shop's ranking figures for the last thirty days. onCreate takes the shop from
 * AppService.shopInfo and posts its id to the ranking endpoint. A response string delivered to
 * ResultDataHandler as MSG_RANK_DATA reaches handleRankResponse on the main thread. An "ok" reply
 * replaces shopInfo with the first ranking entry and fills the views; a "fail" reply with status
 * "6" opens a re-login dialog guarded by the shared AppService.loginPending flag, and other
 * failures show a toast. The top-ten button opens RankTopTenActivity, and onResume/onPause report
 * the session to Umeng analytics.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

/**
 * 排名主页面.
 */
@ContentView(R.layout.rank_main_layout)
public class RankActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
    /**
     * Message codes for ResultDataHandler; only MSG_RANK_DATA is acted on, and any other what
     * value is ignored.
     */
    static final int MSG_RANK_DATA = 0x6e;
    static final int MSG_RANK_RETRY = 0x6f;

    private Resources resources;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_rank_money_total)
    private TextView rankMoneyTotal;
    @ViewInject(R.id.tv_sentiment_title_num)
    private TextView sentimentRankNum;
    @ViewInject(R.id.tv_sentiment_num)
    private TextView sentimentNum;
    @ViewInject(R.id.tv_visitor_total_num)
    private TextView visitorTotalNum;
    @ViewInject(R.id.tv_sale_num_rank_num)
    private TextView saleNumRank;
    @ViewInject(R.id.tv_sale_num)
    private TextView saleNum;
    @ViewInject(R.id.tv_sale_num_total_num)
    private TextView saleNumTotal;
    @ViewInject(R.id.btn_look_rank_top_ten)
    private Button lookTopTenButton;

    /**
     * Created in onCreate on the main thread, so its messages are handled on that thread's looper.
     */
    ResultDataHandler handler;

    @ViewInject(R.id.tv_title_content)
    private TextView titleView;
    @ViewInject(R.id.tv_main_rank_tips)
    private TextView mainTipsView;
    @ViewInject(R.id.tv_profit_title_num)
    private TextView profitTitleNum;
    @ViewInject(R.id.tv_rank_profit_num)
    private TextView profitNum;

    /**
     * Starts as the globally stored shop and is replaced by the first entry of a successful
     * ranking reply.
     */
    private ShopInfo shopInfo;

    /**
     * One HTTP client per screen, created with a 5000 ms timeout.
     */
    private HttpUtils httpUtils = new HttpUtils(5000);

    /**
     * Holds the parsed ranking entries; only the first one is ever displayed.
     */
    private List<ShopInfo> shopList = new ArrayList<ShopInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        resources = getResources();

        handler = new ResultDataHandler(this);

        shopInfo = AppService.shopInfo;

        titleView.setText(R.string.rank_title);
        backButton.setOnClickListener(this);
        lookTopTenButton.setOnClickListener(this);

        // The request is made once per onCreate; returning to the screen does not repeat it.
        requestRankData();
    }

    /**
     * 请求排名信息.
     */
    private void requestRankData() {
        Logger.error(RankActivity.class, "  请求店铺排名  mShopInfo =  " + shopInfo);
        // Without a shop there is nothing to rank, so no request is sent and the views keep their
        // layout text.
        if (shopInfo != null) {
            RequestParams params = new RequestParams();
            params.d("shopId", shopInfo.getShopId());
            // The reply goes to RankRequestCallback, which is given this activity.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/ucenter/ranking/list", params,
                    new RankRequestCallback(this));
        }
    }

    /**
     * Ignores empty input and responses that do not parse. Branches on the message field: "ok"
     * shows the first shop if the data array yields at least one entry, and "fail" reads the text
     * of the first RespInfo from the data array. Any other message, or an empty data array, leaves
     * the screen unchanged.
     */
    private void handleRankResponse(String responseResult) {
        if (!TextUtils.isEmpty(responseResult)) {
            ResponseResult responseContent = ResponseParser.parseResponseResult(responseResult);
            if (responseContent != null) {
                if (TextUtils.equals("ok", responseContent.getMessage())) {
                    JSONArray dataArray = ResponseParser.parseDataArray(responseResult);
                    if (dataArray != null && dataArray.length() > 0) {
                        shopList = ResponseParser.parseShopRankings(dataArray);
                        if (shopList != null && shopList.size() > 0) {
                            // 默认展示第一个子对象
                            shopInfo = shopList.get(0);
                            showShopRank(shopInfo);
                        }
                    }
                } else if (TextUtils.equals("fail", responseContent.getMessage())) {
                    JSONArray dataArray = ResponseParser.parseDataArray(responseResult);
                    String status = responseContent.getStatus();
                    if (TextUtils.equals("6", status)) {
                        // 重新登录
                        if (dataArray != null && dataArray.length() > 0) {
                            List<RespInfo> infoList = ResponseParser.parseRespInfos(dataArray);
                            if (infoList != null && infoList.size() > 0) {
                                String content = infoList.get(0).getContent();
                                // While AppService.loginPending is set, the dialog is skipped, so
                                // repeated status-6 replies raise only one prompt.
                                if (!AppService.loginPending) {
                                    showReloginDialog(content);
                                }
                            }
                        }
                    } else {
                        if (dataArray != null && dataArray.length() > 0) {
                            List<RespInfo> infoList = ResponseParser.parseRespInfos(dataArray);
                            if (infoList != null && infoList.size() > 0) {
                                // Failure statuses other than "6" show the server's first message
                                // as a toast with a crying-face icon.
                                TipsUtils.showToastWithIcon(
                                        this, "" + infoList.get(0).getContent(),
                                        R.drawable.ic_trans_crying_face);
                            }
                        }
                    }
                }
            }
        }
    }

    private void showReloginDialog(String content) {
        // Set before the dialog is shown, so that later status-6 replies find it set and do not
        // stack further dialogs.
        AppService.loginPending = true;
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndIconVisible(false, true);
        dialog.setIconVisible(true);
        dialog.setIcon(R.drawable.ic_red_crying_face);
        dialog.setMessage("" + content);
        // Back and outside touches cannot dismiss the dialog, so the user must pick re-login or
        // exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText(R.string.re_login);
        dialog.setCancelText(R.string.exit);
        // Button clicks go to RankConfirmListener, which is given this activity.
        dialog.setOnDialogButtonClickListener(new RankConfirmListener(this));

        dialog.show();
    }

    /**
     * This is package-private so RankConfirmListener can call it. A local broadcast stays inside
     * this process. Receivers must register for exactly this action string.
     */
    final void sendReloginBroadcast() {
        Intent relogin = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(relogin);
    }

    private void showShopRank(ShopInfo shopInfo) {
        // Each ranking writes the same value to both its title number and its detail number.
        if (shopInfo != null) {
            // Fills the tips template with the fixed period "30" and the shop count.
            mainTipsView.setText("" + FormatUtils.formatTwoIntegers(resources, R.string.rank_main_tips,
                    "30", shopInfo.getShopCount()));

            profitTitleNum.setText("" + shopInfo.getThirtyDaysEarningsRanking());
            profitNum.setText("" + shopInfo.getThirtyDaysEarningsRanking());

            // Accumulated income is always formatted with the sale_price template, whether or not
            // it has a decimal point.
            rankMoneyTotal.setText("" + FormatUtils.formatNumber(resources, R.string.sale_price,
                    shopInfo.getAccumulatedIncome()));

            sentimentRankNum.setText("" + shopInfo.getThirtyDaysPopularityRanking());
            sentimentNum.setText("" + shopInfo.getThirtyDaysPopularityRanking());

            visitorTotalNum.setText("" + shopInfo.getThirtyDaysVisitors());

            saleNumRank.setText("" + shopInfo.getThirtyDaysSallyRanking());
            saleNum.setText("" + shopInfo.getThirtyDaysSallyRanking());

            saleNumTotal.setText("" + shopInfo.getThirtyDaysSalesVolume());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_look_rank_top_ten:
                Intent intent = new Intent(this, RankTopTenActivity.class);
                startActivity(intent);
                break;
        }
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

    /**
     * Static, so it keeps no implicit reference to the activity; the weak reference lets a
     * finished activity be collected while a message is still queued, and such a message is then
     * dropped.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<RankActivity> rankActivityWeakReference;

        public ResultDataHandler(RankActivity aty) {
            rankActivityWeakReference = new WeakReference<RankActivity>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            RankActivity atyImpl = rankActivityWeakReference.get();
            switch (msg.what) {
                case MSG_RANK_DATA:
                    if (atyImpl != null) {
                        atyImpl.handleRankResponse((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
