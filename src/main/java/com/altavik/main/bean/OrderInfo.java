/*
 * Carries one order as a serializable value, together with the string constants used around it:
 * keys, order-type codes "0" to "5", and request argument names. Scalar order data is stored as
 * Strings, including prices, quantities and dates, so any arithmetic or comparison needs parsing
 * by the caller. Related shop, goods, item, receiver and transit records live in five lists. The
 * lists start empty and are replaced wholesale by the full constructor or the list setters.
 */
package com.altavik.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each COLUMN constant's text equals the name of a field below, except "orderId", which has no
 * field in this class. The TYPE codes are Strings, so they match by equals on text, not by numeric
 * comparison. The REQUEST_ARGS names have no fields here. Keys are case-sensitive, so "sellprice"
 * here and "sellPrice" in OrderItem are different keys.
 */
public class OrderInfo implements Serializable {
    /**
     * 订单Id
     */
    public static final String ORDERINFO_COLUMN_ID = "id";
    /**
     * 商铺id
     */
    public static final String ORDERINFO_COLUMN_SHOPID = "shopId";
    /**
     * 用户id
     */
    public static final String ORDERINFO_COLUMN_USERID = "userId";
    /**
     * 商品名称
     */
    public static final String ORDERINFO_COLUMN_COMMNAME = "commName";
    /**
     * 商品图片
     */
    public static final String ORDERINFO_COLUMN_COMMPIC = "commPic";
    /**
     * 订单状态
     */
    public static final String ORDERINFO_COLUMN_ORDERSTATUS = "orderStatus";
    /**
     * 订单状态字符串
     */
    public static final String ORDERINFO_COLUMN_ORDERSTATUSSTR = "orderStatusStr";
    /**
     * 商品价格
     */
    public static final String ORDERINFO_COLUMN_SELLPRICE = "sellprice";
    /**
     * 商品数量
     */
    public static final String ORDERINFO_COLUMN_COMQUANTITY = "comQuantity";
    /**
     * 用户名
     */
    public static final String ORDERINFO_COLUMN_USERNAME = "userName";
    /**
     * 昵称
     */
    public static final String ORDERINFO_COLUMN_NICKNAME = "nickName";
    /**
     * 配送方式
     */
    public static final String ORDERINFO_COLUMN_RULEGRNAME = "rulegrName";
    /**
     * 配送费用
     */
    public static final String ORDERINFO_COLUMN_DELIVERYFEE = "deliveryFee";
    /**
     * 创建时间
     */
    public static final String ORDERINFO_COLUMN_CREATEDATE = "createDate";
    /**
     * 订单总金额
     */
    public static final String ORDERINFO_COLUMN_ORDERAMOUNT = "orderAmount";
    /**
     * 买家留言
     */
    public static final String ORDERINFO_COLUMN_MEMO = "memo";
    /**
     * 商铺名称
     */
    public static final String ORDERINFO_COLUMN_SHOPNAME = "shopName";

    /**
     * 订单id
     */
    public static final String ORDERINFO_COLUMN_ORDERID = "orderId";

    // 订单 类型

    // 全部
    public static final String ORDERINFO_TYPE_ALL = "0";
    // 待付款
    public static final String ORDERINFO_TYPE_TOPAY = "1";
    // 待发货
    public static final String ORDERINFO_TYPE_TO_DELIVER = "2";
    // 已发货(待收货)
    public static final String ORDERINFO_TYPE_TO_HAD_DELIVER = "3";
    // 已完成
    public static final String ORDERINFO_TYPE_TO_COMPLETED = "4";
    // 已关闭
    public static final String ORDERINFO_TYPE_TO_CLOSED = "5";
    // 动作类型
    public static final String ORDERINFO_REQUEST_ARGS_TYPE = "type";
    // 支付状态
    public static final String ORDERINFO_REQUEST_ARGS_PAYMENTSTATUS = "paymentStatus";
    // 服务状态
    public static final String ORDERINFO_REQUEST_ARGS_SERVICESTATUS = "serviceStauts";

    /**
     * Its value equals the class's simple name, and the class implements Serializable only.
     */
    public static final String ORDERINFO_PARCELABLE_EXTRA_NAME = "OrderInfo";


    /**
     * Like every scalar field below, this is read and written only through its accessors, with no
     * validation here.
     */
    private String id;
    private String commName;
    private String commPic;
    private String orderStatus;
    private String orderStatusStr;
    /**
     * The price, quantity, amount and fee fields (sellprice, comQuantity, orderAmount,
     * deliveryFee) are text. A value such as "12.50" must be parsed before summing, and nothing
     * here checks that orderAmount agrees with price times quantity plus fee.
     */
    private String sellprice;
    private String comQuantity;
    private String userName;
    private String nickName;
    /**
     * Stored as supplied text; no date format is imposed or parsed.
     */
    private String createDate;
    private String shopId;
    private String userId;
    private String orderAmount;
    private String memo;
    private String shopName;
    private String rulegrName;
    private String deliveryFee;

    /**
     * Starts as an empty ArrayList, so an instance built with the no-arg constructor returns an
     * empty list, not null; the same holds for the four lists below.
     */
    private List<ShopInfo> shopInfos = new ArrayList<>();
    private List<GoodsInfo> goodsInfos = new ArrayList<>();
    /**
     * Java serialization of an order also writes every element of these lists, so each element
     * must be Serializable; OrderItem and OrderTransitInfo in this package are.
     */
    private List<OrderItem> orderItems = new ArrayList<>();
    private List<OrderReceiverInfo> orderReceiverInfos = new ArrayList<>();
    private List<OrderTransitInfo> orderTransitInfos = new ArrayList<>();

    /**
     * Leaves every String null and every list empty; callers fill the rest through setters.
     */
    public OrderInfo() {
    }

    /**
     * Stores each argument by reference, lists included. A list passed in stays shared with the
     * caller, so later changes on either side show in both, and passing null for a list replaces
     * the empty default with null.
     */
    public OrderInfo(String id, String commName, String commPic, String orderStatus, String orderStatusStr, String sellprice, String comQuantity, String userName, String nickName, String createDate, String shopId, String userId, String orderAmount, String memo, String shopName, String rulegrName, String deliveryFee, List<ShopInfo> shopInfos, List<GoodsInfo> goodsInfos, List<OrderItem> orderItems, List<OrderReceiverInfo> orderReceiverInfos, List<OrderTransitInfo> orderTransitInfos) {
        this.id = id;
        this.commName = commName;
        this.commPic = commPic;
        this.orderStatus = orderStatus;
        this.orderStatusStr = orderStatusStr;
        this.sellprice = sellprice;
        this.comQuantity = comQuantity;
        this.userName = userName;
        this.nickName = nickName;
        this.createDate = createDate;
        this.shopId = shopId;
        this.userId = userId;
        this.orderAmount = orderAmount;
        this.memo = memo;
        this.shopName = shopName;
        this.rulegrName = rulegrName;
        this.deliveryFee = deliveryFee;
        this.shopInfos = shopInfos;
        this.goodsInfos = goodsInfos;
        this.orderItems = orderItems;
        this.orderReceiverInfos = orderReceiverInfos;
        this.orderTransitInfos = orderTransitInfos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getCommPic() {
        return commPic;
    }

    public void setCommPic(String commPic) {
        this.commPic = commPic;
    }

    /**
     * orderStatus and orderStatusStr are independent fields; setting one does not update the
     * other.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getSellprice() {
        return sellprice;
    }

    public void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public String getComQuantity() {
        return comQuantity;
    }

    public void setComQuantity(String comQuantity) {
        this.comQuantity = comQuantity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getRulegrName() {
        return rulegrName;
    }

    public void setRulegrName(String rulegrName) {
        this.rulegrName = rulegrName;
    }

    /**
     * Each list getter returns the held list itself, so adding to the result changes this order.
     * Each list setter swaps the reference without copying, and accepts null.
     */
    public List<ShopInfo> getShopInfos() {
        return shopInfos;
    }

    public void setShopInfos(List<ShopInfo> shopInfos) {
        this.shopInfos = shopInfos;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public List<OrderReceiverInfo> getOrderReceiverInfos() {
        return orderReceiverInfos;
    }

    public void setOrderReceiverInfos(List<OrderReceiverInfo> orderReceiverInfos) {
        this.orderReceiverInfos = orderReceiverInfos;
    }

    public List<OrderTransitInfo> getOrderTransitInfos() {
        return orderTransitInfos;
    }

    public void setOrderTransitInfos(List<OrderTransitInfo> orderTransitInfos) {
        this.orderTransitInfos = orderTransitInfos;
    }

    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    /**
     * Prints the scalar fields from id to shopName, plus four lists through each element's own
     * toString; rulegrName, deliveryFee and goodsInfos are not part of the output.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "id='" + id + '\'' +
                ", commName='" + commName + '\'' +
                ", commPic='" + commPic + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderStatusStr='" + orderStatusStr + '\'' +
                ", sellprice='" + sellprice + '\'' +
                ", comQuantity='" + comQuantity + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", shopId='" + shopId + '\'' +
                ", userId='" + userId + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", memo='" + memo + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopInfos=" + shopInfos +
                ", orderItems=" + orderItems +
                ", orderReceiverInfos=" + orderReceiverInfos +
                ", orderTransitInfos=" + orderTransitInfos +
                '}';
    }
}
