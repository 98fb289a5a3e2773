package com.altavik.main.pay;

/**
 * WeChat pre-pay order as answered by the server (prepay id, nonce, trade number, time stamp and
 * sign), read by WxPayHelper to launch the payment.
 */
public class WxPrePayInfo {

    private String prepayId;
    private String nonceStr;
    private String outTradeNo;
    private String timeStamp;
    private String sign;

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
