/*
 * Serializable, and its LinkUrlParam field is Serializable too, so a whole banner entry can go
 * through Java serialization. Adding a field of a non-serializable type would make serialization
 * throw.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * One banner picture of the home page, as read by ResponseParser.parseIndexAdPics.
 */
public class IndexADPicBean implements Serializable {

    private String id;
    private String activityId;
    private String activityName;
    private String title;
    /**
     * Stored exactly as given; nothing here decides whether it is a full URL or a path.
     */
    private String pic;
    private String linkUrl;
    /**
     * Text, so ordering banners by it needs a numeric parse: compared as strings, "10" sorts
     * before "2".
     */
    private String sortNum;
    /**
     * Independent of activityName; the two are set separately.
     */
    private String name;
    /**
     * Null until set, so callers must check it before reading paging values.
     */
    private LinkUrlParam linkUrlParam;
    /**
     * A single String; nothing here splits or checks it.
     */
    private String typeIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LinkUrlParam getLinkUrlParam() {
        return linkUrlParam;
    }

    public void setLinkUrlParam(LinkUrlParam linkUrlParam) {
        this.linkUrlParam = linkUrlParam;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }
}
