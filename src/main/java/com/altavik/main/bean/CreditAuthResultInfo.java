/*
 * Holds the outcome of one credit authorization as four strings: its ID, the order ID, a content
 * text and a status. They are kept as plain Serializable values with no parsing, so the status
 * stays text and callers compare it as a string.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class CreditAuthResultInfo implements Serializable {

    /**
     * The extra-name constant is the class's simple name. The four COLUMN constants below repeat
     * the field names in declaration order, which is also the argument order of the four-argument
     * constructor.
     */
    public final static String CREDITAUTHRESULTINFO_EXTRA_PARCELABLE_NAME = "CreditAuthResultInfo";
    public static final String CREDITAUTHRESULTINFO_COLUMN_CREDITID = "creditId";
    public static final String CREDITAUTHRESULTINFO_COLUMN_CREDITORDERID = "creditOrderId";
    public static final String CREDITAUTHRESULTINFO_COLUMN_CONTENT = "content";
    public static final String CREDITAUTHRESULTINFO_COLUMN_CREDITSTATUS = "creditStatus";

    private String creditId;
    private String creditOrderId;
    private String content;
    private String creditStatus;

    public CreditAuthResultInfo(){}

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreditStatus() {
        return creditStatus;
    }

    public void setCreditStatus(String creditStatus) {
        this.creditStatus = creditStatus;
    }

    /**
     * Stores the four arguments unchanged; nulls are allowed.
     */
    public CreditAuthResultInfo(String creditId, String creditOrderId, String content, String creditStatus) {
        this.creditId = creditId;
        this.creditOrderId = creditOrderId;
        this.content = content;
        this.creditStatus = creditStatus;
    }
}
