/*
 * Holds one order notice shown in a message: order id, order and message times, sell price, goods
 * name, picture, title, payment status, the brokerage text and its funding source name. Every
 * value is a String set through a setter after the no-argument constructor and read back
 * unchanged. The trailing constants name the matching keys.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * @类功能描述:  用户推荐商品传入实体
 */
public class MsgOrderInfo  implements Serializable {
    //订单id
    private String  orederId;
    //下单时间
    private String  orderCreateDate;
    //消息时间
    private String  messageCreateDate;
    //售价
    private String sellPrice;
    //商品名称
    private String commName;
    //文字描述
    // 晒单得15.9现金，半个月后返利到账。
    //    经使用后认为有效，获得10.0元。 经退货后返利不计入。
    //预估N  最高M  N 和M 是从佣金规则里面获取，体验后的金额是佣金值。
    private String totalBrokerage;
    //付款状态  1: 付款   -1:不是付款
    private String paymentStatus;
    //商品图片
    private String comPic;
    //标题
    private String title;
    //资金来源
    private  String rulegrName;

    /**
     * Prints every field except rulegrName, so that value does not appear in logged output.
     */
    @Override
    public String toString() {
        return "MsgOrderInfo{" +
                "orederId='" + orederId + '\'' +
                ", orderCreateDate='" + orderCreateDate + '\'' +
                ", messageCreateDate='" + messageCreateDate + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", commName='" + commName + '\'' +
                ", totalBrokerage='" + totalBrokerage + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", comPic='" + comPic + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * The field, its accessors and its key constant all use the spelling orederId; keep them in
     * step if one changes.
     */
    public String getOrederId() {
        return orederId;
    }

    public void setOrederId(final String orederId) {
        this.orederId = orederId;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(final String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public String getMessageCreateDate() {
        return messageCreateDate;
    }

    public void setMessageCreateDate(final String messageCreateDate) {
        this.messageCreateDate = messageCreateDate;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(final String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(final String commName) {
        this.commName = commName;
    }

    /**
     * totalBrokerage is free text, not a number. Per the field comment, it can carry a whole
     * sentence with amounts, so parsing it as a number can fail.
     */
    public String getTotalBrokerage() {
        return totalBrokerage;
    }

    public void setTotalBrokerage(final String totalBrokerage) {
        this.totalBrokerage = totalBrokerage;
    }

    /**
     * paymentStatus uses 1 for paid and -1 otherwise, as strings; other values are stored
     * unchecked.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(final String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getComPic() {
        return comPic;
    }

    public void setComPic(final String comPic) {
        this.comPic = comPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * rulegrName holds the funding source name as given, and no check is made on it.
     */
    public String getRulegrName() {
        return rulegrName;
    }

    public void setRulegrName(final String rulegrName) {
        this.rulegrName = rulegrName;
    }

    /**
     * The explicit super() call only runs Object's constructor, so all fields start null.
     */
    public MsgOrderInfo() {
        super();
    }

    /**
     * Equals the class's simple name. The prefix says SERIALIZABLE where the other beans say
     * PARCELABLE.
     */
    public static final String MSGORDERINFO_SERIALIZABLE_EXTRA_NAME = "MsgOrderInfo";
    //订单id
    public static final String MSGORDERINFO_COLUMN_OREDERID = "orederId";
    //下单时间
    public static final String MSGORDERINFO_COLUMN_ORDERCREATEDATE = "orderCreateDate";
    //消息时间
    public static final String MSGORDERINFO_COLUMN_MESSAGECREATEDATE = "messageCreateDate";
    //售价
    public static final String MSGORDERINFO_COLUMN_SELLPRICE = "sellPrice";
    //商品名称
    public static final String MSGORDERINFO_COLUMN_COMMNAME = "commName";
    //文字描述
    // 晒单得15.9现金，半个月后返利到账。
    //    经使用后认为有效，获得10.0元。 经退货后返利不计入。
    //预估N  最高M  N 和M 是从佣金规则里面获取，体验后的金额是佣金值。
    public static final String MSGORDERINFO_COLUMN_TOTALBROKERAGE = "totalBrokerage";
    //付款状态
    public static final String MSGORDERINFO_COLUMN_PAYMENTSTATUS= "paymentStatus";
    //商品图片
    public static final String MSGORDERINFO_COLUMN_COMPIC= "comPic";
    //标题
    public static final String MSGORDERINFO_COLUMN_TITLE= "title";

    /**
     * Every key in this class, this one included, is identical to its field name, so renaming a
     * field needs a matching key change.
     */
    public static final String MSGORDERINFO_COLUMN_RULEGRNAME= "rulegrName";
}
