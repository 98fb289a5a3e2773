/*
 * Carries the user, goods and shop ids plus two text fields from the shelving reply. All five are
 * Strings with plain getters and setters, and no field is derived from another.
 */
package com.altavik.main.bean;

/**
 * Result of putting goods on the shelf, as read by ResponseParser.parseGoodsShelves.
 */
public class GoodsShelvesResult {

    private String userId;
    /**
     * Kept as text like the other ids, so an id with leading zeros keeps them.
     */
    private String commId;
    private String shopId;
    /**
     * messageContent and content are independent; nothing here copies one into the other.
     */
    private String messageContent;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
