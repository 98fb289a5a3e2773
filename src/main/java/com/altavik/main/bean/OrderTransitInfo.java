/*
 * Holds one logistics tracking entry as a serializable value: the entry's time and text, plus
 * tracking number, carrier name and carrier picture. All five are Strings whose key constants
 * share the field names.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class OrderTransitInfo implements Serializable {
    /**
     * Key text "transitInfo"; this class does not read it.
     */
    public static final String ORDERTRANSITINFO_EXTRA_NAME = "transitInfo";

    /**
     * 时间
     */
    public static final String ORDERTRANSITINFO_COLUMN_TIME = "time";

    /**
     * 内容
     */
    public static final String ORDERTRANSITINFO_COLUMN_CONTEXT = "context";

    /**
     * 物流编号
     */
    public static final String ORDERTRANSITINFO_COLUMN_LOGISTICSNU = "logisticsNu";

    /**
     * 物流公司
     */
    public static final String ORDERTRANSITINFO_COLUMN_COMPANY = "company";

    /**
     * 物流公司图片
     */
    public static final String ORDERTRANSITINFO_COLUMN_COMPANYPIC = "companyPic";

    /**
     * Kept as supplied text, so ordering entries by time needs parsing by the caller.
     */
    private String time;
    private String context;
    private String logisticsNu;
    private String company;
    private String companyPic;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getLogisticsNu() {
        return logisticsNu;
    }

    public void setLogisticsNu(String logisticsNu) {
        this.logisticsNu = logisticsNu;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyPic() {
        return companyPic;
    }

    public void setCompanyPic(String companyPic) {
        this.companyPic = companyPic;
    }

    public OrderTransitInfo() {
    }

    /**
     * Sets only time and context; logisticsNu, company and companyPic stay null until their
     * setters run.
     */
    public OrderTransitInfo(String time, String context) {
        this.time = time;
        this.context = context;
    }
}
