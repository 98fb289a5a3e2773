package com.altavik.main.bean;

import java.io.Serializable;

/**
 * One help entry of the about screen, as read by ResponseParser.parseUserHelpers.
 */
public class UserHelperBean implements Serializable {

    private String linkUrl;
    private String contentType;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
