package com.altavik.main.bean;

/**
 * One search keyword record, kept in the local search database through xUtils DbUtils: the int
 * field named id is its auto-increment key, so the class keeps a no-arg constructor and plain fields.
 */
public class SearchKeywords {

    private int id;
    private String keywords;
    private String status;

    public SearchKeywords() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
