/*
 * Runs an app payment in two stages. requestPayOrder posts the cart to the order server, and the
 * reply reaches handleResponse through OrderRequestCallback. On a valid reply, the server's order
 * number and amount are written into the PayOrderInfo. startAlipay then builds and signs the order
 * string and hands it to AlipayPayTask on a new thread. Every step reports through the optional
 * PayCallback, which the helper tasks read directly from this object's package-visible fields.
 */
package com.altavik.main.order.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altavik.main.order.PayOrderInfo;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayManager {

    /**
     * AlipayPayTask and CheckAccountTask pass this activity to the SDK PayTask they construct.
     */
    Activity activity;

    /**
     * May stay null: every call site checks it first, and events are simply dropped when it is
     * unset.
     */
    PayCallback callback;

    private HttpUtils httpUtils;

    public static final String PARTNER = "";
    public static final String SELLER = "";
    // 商户私钥，pkcs8格式
    public static final String PRIVATE_KEY = "";

    public static final String SIGN_KEY = "";

    /**
     * Compared against AliPayResult.getResultStatus inside AlipayPayTask to choose the status
     * callback.
     */
    public static final String RESULT_SUCCESS = "9000";
    public static final String RESULT_FAILED = "4000";
    public static final String RESULT_CANCELLED = "6001";
    public static final String RESULT_NETWORK_ERROR = "6002";

    /**
     * Held by reference, so the caller sees the total fee and trade number that handleResponse
     * writes into it before buildOrderInfo reads them.
     */
    private PayOrderInfo orderInfo;

    /**
     * Sent unchanged as the payContent form field of the order request.
     */
    private String payContent;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public AlipayManager(Activity activity, PayOrderInfo orderInfo, String payContent) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.payContent = payContent;

        httpUtils = new HttpUtils(5000);
    }

    public void checkAccount() {
        // The answer arrives through onAccountChecked on the worker thread, not on the caller's
        // thread.
        new Thread(new CheckAccountTask(this)).start();
    }

    /**
     * 请求服务器获取支付宝订单信息
     */
    public void requestPayOrder() {
        if (httpUtils == null) {
            throw new NullPointerException(" httpUtils 实例 是null, 请先执行公开构造方法 ");
        }

        if (callback != null) {
            callback.onOrderStart();
        }

        RequestParams params = new RequestParams();
        // User, shop and token come from AppService static state, so they must be set before this
        // call; a null currentUser or shopInfo throws here.
        params.d("userId", AppService.currentUser.getUserId());
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("token", AppService.token);
        params.d("payContent", payContent);

        // Asynchronous: the method returns at once and the reply is handled in
        // OrderRequestCallback.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://app.example/source_pay/alipay_order.do",
                params,
                new OrderRequestCallback(this));
    }

    /**
     * 处理请求服务器获取支付宝订单的结果
     *
     * @param result
     */
    void handleResponse(String result) {
        // A body that FormatUtils.isNullOrEmptyOrNullLiteral rejects goes straight to onPayFailed
        // without any JSON parsing.
        if (FormatUtils.isNullOrEmptyOrNullLiteral(result)) {
            if (callback != null) {
                callback.onPayFailed();
            }

        } else {
            try {
                JSONObject responseObject = new JSONObject(result);
                String message = responseObject.optString("message");
                String status = responseObject.optString("status");

                // optString gives "" for a missing key, so a reply with status "1" and no message
                // passes. Any non-empty message or other status, such as status "0", ends at
                // onPayFailed. The two conditions are exact complements, so exactly one branch
                // runs.
                if (!TextUtils.equals("", message)
                        || !TextUtils.equals("1", status)) {
                    if (callback != null) {
                        callback.onPayFailed();
                    }
                }

                if (TextUtils.equals("", message)
                        && TextUtils.equals("1", status)) {
                    AliPayInfo aliPayInfo = new AliPayInfo();
                    aliPayInfo.setPayType(responseObject.optString("payType"));
                    aliPayInfo.setPayNum(responseObject.optString("payNum"));
                    aliPayInfo.setTransactionAmount(responseObject.optString("transactionAmount"));

                    // 交易金额
                    orderInfo.setTotalFee(aliPayInfo.getTransactionAmount());
                    // 商户网站唯一订单号
                    orderInfo.setOutTradeNo(aliPayInfo.getPayNum());

                    if (callback != null) {
                        callback.onPayInfo(aliPayInfo);
                    }

                    // 向支付宝发起支付
                    startAlipay();
                }

            } catch (JSONException e) {
                // Malformed JSON reports onParseError rather than onPayFailed, so the callback can
                // tell it apart from a rejected order.
                if (callback != null) {
                    callback.onParseError();
                }
                Logger.error(AlipayManager.class, "");
                e.printStackTrace();
            }
        }
    }

    private void startAlipay() {
        // 订单
        String orderInfo = buildOrderInfo();

        // 对订单做RSA 签名
        String sign = signContent(orderInfo);
        // Encoding happens after signing, so the signature covers the plain order string while the
        // value appended to it is percent-encoded. Because UTF-8 is always supported, the catch
        // path never actually runs.
        try {
            // 对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        AlipayPayTask payTask = new AlipayPayTask(this, payInfo);

        // PayTask.pay blocks until the payment screen returns, so it runs on its own thread, and
        // every later callback fires on that thread.
        new Thread(payTask).start();
    }

    /**
     * create the order info. 创建订单信息
     */
    private String buildOrderInfo() {
        // Each value is wrapped in double quotes and joined with &; a getter that returns null
        // appears as the text null inside the quotes.
        String orderInfo = "";
        // 签约合作者身份ID
        orderInfo += "partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + this.orderInfo.getOutTradeNo() + "\"";// 服务器返回
        // 商品名称
        orderInfo += "&subject=" + "\"" + this.orderInfo.getSubject() + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + this.orderInfo.getBody() + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + this.orderInfo.getTotalFee() + "\""; // 服务器返回
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://app.example/source_pay/alipay_notify.do"
                + "\"";
        // 接口名称，
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值1
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值utf-8
        orderInfo += "&_input_charset=\"utf-8\"";
        // 未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended after the signature to label how it was produced; RsaSigner signs with
        // SHA1WithRSA.
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     * @param content 待签名订单信息
     */
    private String signContent(String content) {
        // If signing fails, RsaSigner returns an empty string instead of throwing, so startAlipay
        // still launches the payment.
        return RsaSigner.sign(content, PRIVATE_KEY);
    }

    /**
     * Events arrive in this order: onOrderStart before the POST, then the HTTP events from
     * OrderRequestCallback, then onPayInfo after a valid reply. onPayReturned follows once the SDK
     * returns, then at most one status callback. Events sent from AlipayPayTask and
     * CheckAccountTask run on background threads.
     */
    public interface PayCallback {

        void onOrderStart();

        void onOrderFinish();

        void onPayFailed();

        void onPayInfo(AliPayInfo aliPayInfo);

        void onParseError();

        void onPayStart();

        void onPayReturned();

        void onPaySuccess(String resultStatus, String memo);

        void onPayProcessing(String resultStatus, String memo);

        void onPayError(String resultStatus, String memo);

        void onPayCancelled(String resultStatus, String memo);

        void onPayUnknown(String resultStatus, String memo);

        void onAccountChecked(boolean isAccountExist);
    }
}
