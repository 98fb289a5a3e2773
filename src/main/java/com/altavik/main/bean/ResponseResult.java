/*
 * Holds one server response as plain String properties that are set and read through getters and
 * setters. Nothing is checked or converted, so every property stays null until its setter runs.
 * The REQUESTRESULT_FIELD_ constants spell key names that match the property names. The status and
 * code constants give the string values those properties are compared against.
 */
package com.altavik.main.bean;

public class ResponseResult {

    /**
     * Each key string equals the name of the property it labels, so the value under "totleFee"
     * belongs in setTotleFee. Renaming a property without renaming its key breaks that pairing.
     */
    public static final String REQUESTRESULT_FIELD_MESSAGE = "message";
    public static final String REQUESTRESULT_FIELD_CONTENT = "content";
    public static final String REQUESTRESULT_FIELD_MCODE = "mcode";
    public static final String REQUESTRESULT_FIELD_TOTLEFEE = "totleFee";
    public static final String REQUESTRESULT_FIELD_CANWITHDRAWAMOUNT = "canWithDrawAmount";
    public static final String REQUESTRESULT_FIELD_WITHDRAWAMOUNTING = "withDrawAmounting";
    public static final String REQUESTRESULT_FIELD_STATUS = "status";
    public static final String REQUESTRESULT_FIELD_TOTALBROKERAGE = "totalBrokerage";
    public static final String REQUESTRESULT_FIELD_REGISTERSTATUS = "registerStatus";
    /**
     * registerStatus holds one of these two strings. Compare with equals, because a string built
     * at run time is not the same object as the literal, even when the characters match.
     */
    public static final String REGISTERSTATUS_REGED_TRUE = "1";//已经注册
    public static final String REGISTERSTATUS_REGED_FALSE = "0";//未注册
    public static final String REQUESTRESULT_MESSAGE_SHOPAVATAR = "shopAvatar";

    public static final String REQUESTRESULT_MESSAGE_STATUS_OK = "1";
    public static final String REQUESTRESULT_MESSAGE_STATUS_FAILD = "0";
    /**
     * STATUS_TWO and STATUS_DATA_EMPTY share the value "2", so a status of "2" matches both and
     * these constants alone cannot tell the two cases apart.
     */
    public static final String REQUESTRESULT_MESSAGE_STATUS_TWO = "2";
    public static final String REQUESTRESULT_MESSAGE_STATUS_DATA_EMPTY = "2";
    public static final String REQUESTRESULT_MESSAGE_CODE_OK = "ok";
    public static final String REQUESTRESULT_MESSAGE_STATUS_TOKEN_INVALID = "6";
    public static final String REQUESTRESULT_MESSAGE_CODE_FAIL = "fail";


    public String getCanWithDrawAmount() {
        return canWithDrawAmount;
    }

    public void setCanWithDrawAmount(String canWithDrawAmount) {
        this.canWithDrawAmount = canWithDrawAmount;
    }

    /**
     * Amounts are kept as text, so any arithmetic needs parsing by the caller first. A null or
     * non-numeric string is stored exactly as given.
     */
    private String canWithDrawAmount;

    private String message;

    private String status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    private String mcode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    private String shopAvatar;

    public String getTotalBrokerage() {
        return totalBrokerage;
    }

    public void setTotalBrokerage(String totalBrokerage) {
        this.totalBrokerage = totalBrokerage;
    }

    public String getTotleFee() {
        return totleFee;
    }

    public void setTotleFee(String totleFee) {
        this.totleFee = totleFee;
    }

    public String getWithDrawAmounting() {
        return withDrawAmounting;
    }

    public void setWithDrawAmounting(String withDrawAmounting) {
        this.withDrawAmounting = withDrawAmounting;
    }

    private String withDrawAmounting;
    private String totalBrokerage;
    private String totleFee;
    private String registerStatus;

    public String getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }
}
