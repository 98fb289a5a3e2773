/*
 * Plain holder of shop id, real name, identity card number, security code and user name. No setter
 * checks, trims or formats its value, so any validation has to happen before the setters are
 * called.
 */
package com.altavik.main.bean;

/**
 * The values sent for a credit (real-name) authentication request.
 */
public class CreditAuthInfo {

    private String shopId;
    private String realName;
    /**
     * Kept as a String exactly as given; nothing here checks its length or characters.
     */
    private String identityCard;
    /**
     * Stored as plain text with no check, like every other field here.
     */
    private String securityCode;
    private String userName;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
