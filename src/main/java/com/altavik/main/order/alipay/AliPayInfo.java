/*
 * Carries the three payment fields the order server returns: type, order number and amount. Each
 * is kept as a string exactly as read from the JSON reply, so nothing is parsed or checked here.
 */
package com.altavik.main.order.alipay;

public class AliPayInfo {
    private String payType;
    private String payNum;
    private String transactionAmount;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    @Override
    public String toString() {
        // A null field prints as the word null instead of throwing, so a partly filled object can
        // still be logged.
        return "AliPayInfo{" +
                "payType='" + payType + '\'' +
                ", payNum='" + payNum + '\'' +
                ", transactionAmount='" + transactionAmount + '\'' +
                '}';
    }
}
