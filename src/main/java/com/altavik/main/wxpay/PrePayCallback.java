/*
 * Relays the events of the pre-pay order request to the owning WxPayHelper. Start, cancel and
 * failure go straight to the helper's PayCallback when one is set, while a successful reply is
 * passed as a string to parsePrePayResult, which decides whether the payment fails or is launched.
 */
package com.altavik.main.wxpay;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class PrePayCallback extends RequestCallBack<Object>
{

    final WxPayHelper owner;

    PrePayCallback(WxPayHelper wxPayHelper)
    {
        super();
        owner = wxPayHelper;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (owner.callback != null)
            owner.callback.onRequestStarted();
    }

    @Override
    public void onCancelled()
    {
        super.onCancelled();
        if (owner.callback != null)
            owner.callback.onRequestCancelled();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo)
    {
        Logger.error(WxPayHelper.class, " launchWXPay  >>>> 获取预支付订单 result = " + responseInfo.result.toString());
        // The result is turned into a string first because parsePrePayResult parses it as JSON
        // text.
        owner.parsePrePayResult(responseInfo.result.toString());
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        if (owner.callback != null)
            owner.callback.onPayFailed();
    }
}
