/*
 * Holds the fields of a payment order as plain strings, each with a getter and a setter. There is
 * no validation, conversion or link between fields, so a caller sets the ones it needs and reads
 * back exactly what was set.
 */
package com.altavik.main.order;

public class PayOrderInfo {
    private String userId;
    private String productType;
    private String orderStatus;
    /**
     * Unset fields read as null, because nothing here gives a default.
     */
    private String outTradeNo;
    private String payerName;
    private String subject;
    private String body;
    /**
     * The fee is kept as text, so no number format, rounding or unit is applied here; the string
     * set is the string returned.
     */
    private String totalFee;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
