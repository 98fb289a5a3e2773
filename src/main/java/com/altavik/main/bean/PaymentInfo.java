/*
 * Holds a payment request as a serializable value with five String fields, and defines the key
 * strings and payment-type codes used with it. Only userId, shopId, wdType, totleFee and
 * maxTotleFee have fields; the other keys are names only.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * The realName, zfbId, messageCode and two mobile keys have no fields here. "mobileNo" and
 * "mobileNO" differ only in the case of one letter, so they are distinct keys under exact string
 * matching. The pay-type codes "1", "2" and "3" are Strings, compared as text.
 */
public class PaymentInfo implements Serializable {
    /**
     * Private, so it can be referenced only inside this class.
     */
    private static final String PAYMENTINFO_EXTRA_PARCELABLE_NAME = "PaymentInfo";
    /**
     * 用户id
     */
    public static final String PAYMENTINFO_COLUMN_USERID = "userId";

    /**
     * 商铺id
     */
    public static final String PAYMENTINFO_COLUMN_SHOPID = "shopId";

    /**
     * 支付方式
     */
    public static final String PAYMENTINFO_COLUMN_WDTYPE = "wdType";

    /**
     * 总价
     */
    public static final String PAYMENTINFO_COLUMN_TOTLEFEE = "totleFee";

    /**
     * 最大价格
     */
    public static final String PAYMENTINFO_COLUMN_MAXTOTLEFEE = "maxTotleFee";

    /**
     * 支付宝Id
     */
    public static final String PAYMENTINFO_ALIPAYID = "zfbId";

    /**
     * 真实姓名
     */
    public static final String PAYMENTINFO_REAL_NAME = "realName";

    /**
     * 支付接口返回数据中关键字
     */
    public static final String PAYMENTINFO_MESSAGECODE = "messageCode";

    /**
     * 电话号码
     */
    public static final String PAYMENTINFO_MOBILENO = "mobileNo";

    /**
     * 电话号码 01
     */
    public static final String PAYMENTINFO_MOBILENO_01 = "mobileNO";

    /**
     * 支付类型【支付宝】
     */
    public static final String PAYMENTINFO_PAYTYPE_ALIPAY = "1";
    /**
     * 支付类型【银联】
     */
    public static final String PAYMENTINFO_PAYTYPE_UNIONPAY = "2";

    /**
     * 支付类型【微信】
     */
    public static final String PAYMENTINFO_PAYTYPE_WEIXINPAY = "3";


    private String userId;
    private String shopId;
    private String wdType;
    /**
     * totleFee and maxTotleFee are text; this class does not parse them or check that totleFee
     * stays within maxTotleFee.
     */
    private String totleFee;
    private String maxTotleFee;

    public PaymentInfo() {
    }

    /**
     * Assigns arguments in field order; the no-arg constructor leaves all five fields null.
     */
    public PaymentInfo(String userId, String shopId, String wdType, String totleFee, String maxTotleFee) {
        this.userId = userId;
        this.shopId = shopId;
        this.wdType = wdType;
        this.totleFee = totleFee;
        this.maxTotleFee = maxTotleFee;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getWdType() {
        return wdType;
    }

    public void setWdType(String wdType) {
        this.wdType = wdType;
    }

    public String getTotleFee() {
        return totleFee;
    }

    public void setTotleFee(String totleFee) {
        this.totleFee = totleFee;
    }

    public String getMaxTotleFee() {
        return maxTotleFee;
    }

    public void setMaxTotleFee(String maxTotleFee) {
        this.maxTotleFee = maxTotleFee;
    }
}
