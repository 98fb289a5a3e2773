/*
 * Runs a WeChat Pay purchase in two steps. submitPrePayOrder posts the user, shop, token and
 * payContent to the server's pre-pay order endpoint, and PrePayCallback hands the reply to
 * parsePrePayResult. On "ok" with status "1", parsePrePayResult builds a WxPrePayInfo, and
 * launchWxPay sends it to the WeChat app through the SDK. Progress and outcome reach the optional
 * PayCallback. The public constructor must run first, because it creates and registers the IWXAPI
 * and creates the HttpUtils that the other methods check for.
 */
package com.altavik.main.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.altavik.main.pay.WxPrePayInfo;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayHelper
{
    private IWXAPI api;
    private Activity activity;
    private HttpUtils httpUtils;
    /**
     * Package-private so PrePayCallback can report through it; it may be null, and every call site
     * checks for that.
     */
    PayCallback callback;
    private String payContent;

    private WxPayHelper()
    {

    }

    public WxPayHelper(Activity activity, String payContent)
    {
        this.activity = activity;
        this.payContent = payContent;
        // Created and registered with the same app id that launchWxPay later puts into each
        // PayReq.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        httpUtils = new HttpUtils(5 * 1000);
    }


    public void setCallback(PayCallback callback)
    {
        this.callback = callback;
    }

    public boolean isWxAppInstalled()
    {
        if (api == null)
            throw new NullPointerException(" IWXAPI 实例 是null, 请先执行公开构造方法 ");

        return api.isWXAppInstalled();
    }

    public boolean isWxPaySupported()
    {
        if (api == null)
            throw new NullPointerException(" IWXAPI 实例 是null, 请先执行公开构造方法 ");

        // Returns true when the installed app reports a supported API level at or above the fixed
        // minimum.
        return api.getWXAppSupportAPI() >= 570425345 ? true : false;
    }

    /**
     * --------------------- 统一下单完毕以后， 使用 PAY API 提交 微信支付请求 ------------------------------
     */
    public void submitPrePayOrder()
    {
        if (activity == null)
            throw new NullPointerException(" 传进来的Activity is null, 请先执行公开构造方法 ");
        if (api == null)
            throw new NullPointerException(" IWXAPI 实例 是null, 请先执行公开构造方法 ");
        if (httpUtils == null)
            throw new NullPointerException(" httpUtils 实例 是null, 请先执行公开构造方法 ");
        // Returns without firing any callback, so callers learn of a missing or unsupported app
        // only by calling those two methods themselves.
        if (!isWxAppInstalled() || !isWxPaySupported())
            return;

        if (callback != null)
            callback.onPayStart();
        
        RequestParams params = new RequestParams();
        // AppService.currentUser and AppService.shopInfo are dereferenced directly, so both must
        // be set before paying.
        params.d("userId", AppService.currentUser.getUserId());
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("token", AppService.token);
        params.d("payContent", payContent);

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/weixin_source_pay/weixin_order.do", params, new PrePayCallback(this));
    }

    /**
     * 解析预支付订单请求返回的结果
     */
    void parsePrePayResult(String jsResult)
    {
        // Text that FormatUtils.isNullOrEmptyOrNullLiteral accepts counts as a failed request, not
        // a parse error.
        if (FormatUtils.isNullOrEmptyOrNullLiteral(jsResult))
        {
            if (callback != null)
                callback.onPayFailed();
        }
        else
        {
            
            try
            {
                JSONObject responseObject = new JSONObject(jsResult);
                String message = responseObject.optString("message");
                String status = responseObject.optString("status");
                // optString yields "" for a missing key, so a response without status counts as
                // failed, and so does any message but "ok".
                if (!TextUtils.equals("ok", message) || !TextUtils.equals("1", status))
                {
                    if (callback != null)
                        callback.onPayFailed();
                }
                // This is the exact opposite of the check above, so each parsed reply leads either
                // to onPayFailed or to the ready-and-launch path, never both.
                if (TextUtils.equals("ok", message) && TextUtils.equals("1", status))
                {
                    WxPrePayInfo prePayResult = new WxPrePayInfo();
                    prePayResult.setPrepayId(responseObject.optString("prepay_id"));
                    prePayResult.setNonceStr(responseObject.optString("nonce_str"));
                    prePayResult.setOutTradeNo(responseObject.optString("out_trade_no"));
                    // optLong gives 0 when the key is missing or not numeric, so the timestamp
                    // then becomes "0"; a numeric string such as "42" becomes "42".
                    prePayResult.setTimeStamp(String.valueOf(responseObject.optLong("timeStamp")));
                    // The signature is read from the "sign2" key.
                    prePayResult.setSign(responseObject.optString("sign2"));
                    if (callback != null)
                        callback.onPrePayReady(prePayResult);
                    launchWxPay(prePayResult);
                }
            }
            catch (JSONException e)
            {
                if (callback != null)
                    callback.onParseError();
                Logger.error(WxPayHelper.class, " >>> parserPrePayOrderInfoResult() json 解析异常。。。");
                e.printStackTrace();
            }
        }
    }

    private void launchWxPay(WxPrePayInfo prePayResult)
    {
        if (prePayResult != null)
        {
            PayReq payRequest = new PayReq();
            // App and partner ids are fixed, and the package value is always "Sign=WXPay"; only
            // the prepay id, nonce, timestamp, sign and extData come from the server reply.
            payRequest.appId = "YOUR_WECHAT_APP_ID";
            payRequest.partnerId = "YOUR_WECHAT_PARTNER_ID";
            payRequest.prepayId = prePayResult.getPrepayId();
            payRequest.nonceStr = prePayResult.getNonceStr();
            payRequest.timeStamp = prePayResult.getTimeStamp();
            payRequest.packageValue = "Sign=WXPay";
            payRequest.sign = prePayResult.getSign();
            payRequest.extData = prePayResult.getOutTradeNo();

            // onPayLaunched means only that the request was handed to the SDK, not that payment
            // succeeded.
            api.sendReq(payRequest);
            if (callback != null)
                callback.onPayLaunched(prePayResult);
        }
    }

    /**
     * In a successful run, onPayStart comes first, then onRequestStarted from PrePayCallback,
     * onPrePayReady and finally onPayLaunched; a failure ends with onPayFailed, onParseError or
     * onRequestCancelled instead.
     */
    public interface PayCallback
    {
        void onPayStart();

        void onPayFailed();

        void onPayLaunched(WxPrePayInfo prePayResult);

        void onPrePayReady(WxPrePayInfo prePayResult);

        void onParseError();

        void onRequestStarted();

        void onRequestCancelled();
    }
}
