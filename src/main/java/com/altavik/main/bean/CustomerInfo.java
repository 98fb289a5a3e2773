/*
 * Describes one customer of a shop as five strings (user ID, shop ID, name, total consumption and
 * image) held in a Serializable bean. It has a no-argument constructor, a full constructor and
 * paired getters and setters.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class CustomerInfo implements Serializable {

    /**
     * The extra-name constant equals the class's simple name, while the constants after it hold
     * key text for the individual properties.
     */
    public static final String CUSTOMERINFO_EXTRA_PARCELABLE_NAME = "CustomerInfo";
    public static final String CUSTOMERINFO_COLUMN_USERID = "userId";
    public static final String CUSTOMERINFO_COLUMN_SHOPID = "shopId";
    public static final String CUSTOMERINFO_COLUMN_CUSTOMERNAME = "customerName";
    public static final String CUSTOMERINFO_COLUMN_TOTALCOSUMPTN = "totalCosumtpn";
    public static final String CUSTOMERINFO_COLUMN_CUSTOMERIMG = "customerImg";

    private String userId;
    private String shopId;
    private String customerName;
    /**
     * Total consumption is held as text, not as a number, so any arithmetic needs the caller to
     * parse it first and to handle a null or non-numeric value.
     */
    private String totalCosumptn;
    private String customerImg;

    public CustomerInfo(){}

    /**
     * Arguments are stored in field order exactly as given.
     */
    public CustomerInfo(String userId, String shopId, String customerName, String totalCosumptn, String customerImg) {
        this.userId = userId;
        this.shopId = shopId;
        this.customerName = customerName;
        this.totalCosumptn = totalCosumptn;
        this.customerImg = customerImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTotalCosumptn() {
        return totalCosumptn;
    }

    public void setTotalCosumptn(String totalCosumptn) {
        this.totalCosumptn = totalCosumptn;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }
}
