/*
 * Holds one feedback entry (title, read status, message content, suggestion and creation date) as
 * five strings in a Serializable bean. The SERIALIZABLE extra-name constant equals the class's
 * simple name, and the five COLUMN constants repeat the field names in field order.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class FeedBackInfo implements Serializable{

    public static final String FEEDBACKINFO_COLUMN_TITLE = "title";
    public static final String FEEDBACKINFO_COLUMN_READSTATUS = "readStatus";
    public static final String FEEDBACKINFO_COLUMN_MCONTENT = "mcontent";
    public static final String FEEDBACKINFO_COLUMN_SUGGEST = "suggest";
    public static final String FEEDBACKINFO_COLUMN_CREATEDATE = "createDate";
    public static final String FEEDBACKINFO_EXTRA_SERIALIZABLE_NAME = "FeedBackInfo";

    private String title;
    /**
     * The read status is kept as text rather than a boolean, so callers compare its string value
     * and must allow for null.
     */
    private String readStatus;
    private String mcontent;
    private String suggest;
    /**
     * The creation date is an unparsed string, so ordering or formatting it is left to callers.
     */
    private String createDate;

    public FeedBackInfo(){}

    /**
     * Arguments are stored in field order, unchanged.
     */
    public FeedBackInfo(String title, String readStatus, String mcontent, String suggest, String createDate) {
        this.title = title;
        this.readStatus = readStatus;
        this.mcontent = mcontent;
        this.suggest = suggest;
        this.createDate = createDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getMcontent() {
        return mcontent;
    }

    public void setMcontent(String mcontent) {
        this.mcontent = mcontent;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // Prints every field in single quotes in declaration order, so a null field ('null') can
        // be told apart from an empty one ('').
        return "FeedBackInfo{" +
                "title='" + title + '\'' +
                ", readStatus='" + readStatus + '\'' +
                ", mcontent='" + mcontent + '\'' +
                ", suggest='" + suggest + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}
