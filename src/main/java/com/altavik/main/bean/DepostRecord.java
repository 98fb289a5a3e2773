/*
 * Mutable record of thirteen String fields with matching getters and setters. Every value stays
 * text, including amounts, flags and dates. Callers parse numbers or dates themselves, and a field
 * the reply lacks stays null.
 */
package com.altavik.main.bean;

/**
 * One withdrawal or income record, as read by ResponseParser.parseDepostRecords and parseDepostRecordList.
 */
public class DepostRecord {

    private String id;
    private String userId;
    /**
     * Arithmetic on this value needs a parse, which throws on null or on non-numeric text such as
     * an empty string.
     */
    private String balanceAmount;
    private String reason;
    /**
     * creatDatetime and createDate are separate fields with their own accessors; setting one
     * leaves the other untouched.
     */
    private String creatDatetime;
    /**
     * Held as text like balanceAmount, with the same need to parse before any sum.
     */
    private String totleFee;
    private String tradeId;
    /**
     * A String, not a boolean, so a test must compare its text; null is also possible.
     */
    private String isSuccess;
    /**
     * Plain string; no set of allowed values is checked here.
     */
    private String wdType;
    private String title;
    private String createDate;
    /**
     * Status text as set; nothing here maps it to a state.
     */
    private String status;
    private String mcontent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreatDatetime() {
        return creatDatetime;
    }

    public void setCreatDatetime(String creatDatetime) {
        this.creatDatetime = creatDatetime;
    }

    public String getTotleFee() {
        return totleFee;
    }

    public void setTotleFee(String totleFee) {
        this.totleFee = totleFee;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getWdType() {
        return wdType;
    }

    public void setWdType(String wdType) {
        this.wdType = wdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMcontent() {
        return mcontent;
    }

    public void setMcontent(String mcontent) {
        this.mcontent = mcontent;
    }
}
