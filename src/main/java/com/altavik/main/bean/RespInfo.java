/*
 * Holds a response's content text, credit id and credit order id as Strings, with key constants
 * whose text equals each field name. The fields start null unless the three-argument constructor
 * or the setters fill them.
 */
package com.altavik.main.bean;

/**
 * Unlike MsgType or OrderInfo, this class does not implement Serializable.
 */
public class RespInfo {

    /**
     * 内容
     */
    public static final String RESPINFO_COLUMN_CONTENT = "content";
    /**
     * 信用Id
     */
    public static final String RESPINFO_COLUMN_CREDITID = "creditId";

    /**
     * 信用订单Id
     */
    public static final String RESPINFO_COLUMN_CREDITORDERID = "creditOrderId";

    private String content;
    private String creditId;
    private String creditOrderId;

    public RespInfo() {
    }

    public RespInfo(String content, String creditId, String creditOrderId) {
        this.content = content;
        this.creditId = creditId;
        this.creditOrderId = creditOrderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getCreditOrderId() {
        return creditOrderId;
    }

    public void setCreditOrderId(String creditOrderId) {
        this.creditOrderId = creditOrderId;
    }
}
