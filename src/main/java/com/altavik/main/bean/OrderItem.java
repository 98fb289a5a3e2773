/*
 * Holds one line of an order as a serializable value whose field names share their spelling with
 * the key constants. All seven fields are Strings, set through setters or the seven-argument
 * constructor and read back unchanged.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * Each COLUMN constant's text equals one field name here, including the "commoidtyPicture"
 * spelling; keys are case-sensitive, so "sellPrice" differs from OrderInfo's "sellprice".
 */
public class OrderItem implements Serializable {
    /**
     * Key text "orderItem"; nothing in this class reads it.
     */
    public static final String ORDERITEM_PARCELABLE_EXTRA_NAME = "orderItem";

    /**
     * 商品id
     */
    public static final String ORDERITEM_COLUMN_COMMID = "commId";
    /**
     * 商品图片
     */
    public static final String ORDERITEM_COLUMN_COMMOIDTYPICTURE = "commoidtyPicture";
    /**
     * 商品价格
     */
    public static final String ORDERITEM_COLUMN_SELLPRICE = "sellPrice";
    /**
     * 商品数量
     */
    public static final String ORDERITEM_COLUMN_COMQUANTITY = "comQuantity";
    /**
     * 配送方式
     */
    public static final String ORDERITEM_COLUMN_RULEGRNAME = "rulegrName";
    /**
     * 运费
     */
    public static final String ORDERITEM_COLUMN_DELIVERYFEE = "deliveryFee";
    /**
     * 商品名
     */
    public static final String ORDERITEM_COLUMN_COMMNAME = "commName";


    private String commId;
    private String commoidtyPicture;
    /**
     * Price, quantity and delivery fee are text. A line total such as "3.00" times "2" gives 6.00
     * only after the caller parses both, and nothing here computes it.
     */
    private String sellPrice;
    private String comQuantity;
    private String deliveryFee;
    private String commName;
    private String rulegrName;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getCommoidtyPicture() {
        return commoidtyPicture;
    }

    public void setCommoidtyPicture(String commoidtyPicture) {
        this.commoidtyPicture = commoidtyPicture;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getComQuantity() {
        return comQuantity;
    }

    public void setComQuantity(String comQuantity) {
        this.comQuantity = comQuantity;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getRulegrName() {
        return rulegrName;
    }

    public void setRulegrName(String rulegrName) {
        this.rulegrName = rulegrName;
    }

    /**
     * Leaves all seven fields null.
     */
    public OrderItem() {
    }

    /**
     * Arguments are assigned in field-declaration order, where commName comes after deliveryFee
     * rather than next to commId.
     */
    public OrderItem(String commId, String commoidtyPicture, String sellPrice, String comQuantity, String deliveryFee, String commName, String rulegrName) {
        this.commId = commId;
        this.commoidtyPicture = commoidtyPicture;
        this.sellPrice = sellPrice;
        this.comQuantity = comQuantity;
        this.deliveryFee = deliveryFee;
        this.commName = commName;
        this.rulegrName = rulegrName;
    }

    /**
     * Prints six fields; rulegrName is not part of the output.
     */
    @Override
    public String toString() {
        return "OrderItem{" +
                "commId='" + commId + '\'' +
                ", commoidtyPicture='" + commoidtyPicture + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", comQuantity='" + comQuantity + '\'' +
                ", deliveryFee='" + deliveryFee + '\'' +
                ", commName='" + commName + '\'' +
                '}';
    }
}
