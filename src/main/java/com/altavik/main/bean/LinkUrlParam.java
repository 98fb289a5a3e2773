/*
 * Holds four paging values as Strings with getters, setters and a toString that prints each field
 * in quotes. It is Serializable so an IndexADPicBean holding it stays serializable.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * Paging arguments of a home page link (the first entry of its "key" array).
 */
public class LinkUrlParam implements Serializable {

    /**
     * start, pageSize and page are independent texts; paging math needs each one parsed, and
     * nothing keeps them consistent.
     */
    private String start;
    private String pageSize;
    private String page;
    private String type;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // With start "0" and the rest unset, this gives LinkUrlParam{start='0', pageSize='null',
        // page='null', type='null'}.
        return "LinkUrlParam{" +
                "start='" + start + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", page='" + page + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
