/*
 * Carries one message, such as an order share, distribution, withdrawal, adjustment or refund
 * notice. It holds the type code, title, content, link, dates, delete and read flags, and the
 * withdrawal status, reason and amount. It extends GoodsInfo but declares its own private id,
 * picUrl, brokerage, distributeNum, oneWord and sellPrice and overrides their getters and setters.
 * Those values therefore live in this class's fields, and the matching GoodsInfo fields stay
 * unset. Other GoodsInfo fields, such as name, are inherited unchanged.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 *
 * @类功能描述:  消息实体
 */
public class MessageBean extends GoodsInfo implements Serializable {
    /**
     * Reads this class's own id, not the GoodsInfo one. Code inside GoodsInfo that read its
     * private id directly would see null for a MessageBean.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * type holds the message kind as a numeric code string, per the list on the field; nothing
     * here checks it.
     */
    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(final String commId) {
        this.commId = commId;
    }

    /**
     * The single-letter prefix stays lower-case in the accessor names, as in getmContent,
     * getmCreateDate and gettCreateData.
     */
    public String getmContent() {
        return mContent;
    }

    public void setmContent(final String mContent) {
        this.mContent = mContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(final String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(final String createDate) {
        this.createDate = createDate;
    }

    public String getmCreateDate() {
        return mCreateDate;
    }

    public void setmCreateDate(final String mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    /**
     * tCreateData holds the pull time as a string, and no date format is enforced.
     */
    public String gettCreateData() {
        return tCreateData;
    }

    public void settCreateData(final String tCreateData) {
        this.tCreateData = tCreateData;
    }

    /**
     * delFalg and readStatus use the strings 1 and -1 for their two states, as the field comments
     * list; any other value is stored without complaint.
     */
    public String getDelFalg() {
        return delFalg;
    }

    public void setDelFalg(final String delFalg) {
        this.delFalg = delFalg;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(final String readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * These overrides route picUrl, brokerage, distributeNum, oneWord and sellPrice to this
     * class's fields. A value set through a MessageBean accessor is never visible in the
     * same-named GoodsInfo field.
     */
    @Override
    public String getPicUrl() {
        return picUrl;
    }


    @Override
    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    /**
     * status, reason and totleFee describe a withdrawal; totleFee is the amount as text.
     */
    public String getTotleFee() {
        return totleFee;
    }

    public void setTotleFee(final String totleFee) {
        this.totleFee = totleFee;
    }

    @Override
    public String getBrokerage() {
        return brokerage;
    }

    @Override
    public void setBrokerage(final String brokerage) {
        this.brokerage = brokerage;
    }

    @Override
    public String getDistributeNum() {
        return distributeNum;
    }

    @Override
    public void setDistributeNum(final String distributeNum) {
        this.distributeNum = distributeNum;
    }

    @Override
    public String getOneWord() {
        return oneWord;
    }

    @Override
    public void setOneWord(final String oneWord) {
        this.oneWord = oneWord;
    }

    @Override
    public String getSellPrice() {
        return sellPrice;
    }

    @Override
    public void setSellPrice(final String sellPrice) {
        this.sellPrice = sellPrice;
    }

    /**
     * Lists the message fields up to totleFee. Inherited goods values and the overridden
     * brokerage, distributeNum, oneWord and sellPrice are left out.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", commId='" + commId + '\'' +
                ", mContent='" + mContent + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", key='" + key + '\'' +
                ", createDate='" + createDate + '\'' +
                ", mCreateDate='" + mCreateDate + '\'' +
                ", tCreateData='" + tCreateData + '\'' +
                ", delFalg='" + delFalg + '\'' +
                ", readStatus='" + readStatus + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", status='" + status + '\'' +
                ", reason='" + reason + '\'' +
                ", totleFee='" + totleFee + '\'' +
                '}';
    }

    //消息模块
    //主键id
    private String id;
    /**
     * 类型（30晒单，31爱分销，32提现，34调整，35退款 ,36 即将结算）
     */
    private String type;
    //标题
    private String title;
    //商品id
    private String commId;
    //消息内容
    private String mContent;
    //链接地址
    private String linkUrl;
    //标识（商品）
    private String key;
    //消息生成时间
    private String createDate;
    //订阅生成时间
    private String mCreateDate;
    //拉取时间
    private String tCreateData;
    //是否删除（1删除 -1 未删除）
    private String delFalg;
    //是否已经读取 （-1：未读取 1已读取）
    private String readStatus;
    //    商品图片
    private String picUrl;

    //    体现状态
    private String status;
    //    体现原因
    private String reason;
    //   体现金额
    private String totleFee;
    //    佣金
    private String brokerage;
    //    商品分销数量
    private String distributeNum;
    //    商品介绍
    private String oneWord;
    //    原价格
    private String sellPrice;
    /**
     * These two detail codes are separate from the message type codes, which per the type field
     * start at 30.
     */
    public final static String LOOK_DETAIL_TYPE_TUITUI = "2";
    public final static String LOOK_DETAIL_TYPE_ORDER_DETAIL = "1";

    /**
     * Equals the class's simple name.
     */
    public static final String MESSAGEBEAN_EXTRA_PARCELABLE_NAME = "MessageBean";

    /**
     * The key for tCreateData is spelled tCreateDate. No keys exist for status, reason, totleFee,
     * brokerage, distributeNum, oneWord or sellPrice.
     */
    public static final String MESSAGEBEAN_COLUMN_ID = "id";
    /**
     * 类型（30晒单，31爱分销，32提现，34调整，35退款 ）
     */
    public static final String MESSAGEBEAN_COLUMN_TYPE = "type";
    //标题
    public static final String MESSAGEBEAN_COLUMN_TITLE = "title";
    //商品id
    public static final String MESSAGEBEAN_COLUMN_COMMID = "commId";
    //消息内容
    public static final String MESSAGEBEAN_COLUMN_MCONTENT = "mContent";
    //链接地址
    public static final String MESSAGEBEAN_COLUMN_LINKURL = "linkUrl";
    //标识（商品）
    public static final String MESSAGEBEAN_COLUMN_KEY = "key";
    //消息生成时间
    public static final String MESSAGEBEAN_COLUMN_CREATADATE = "createDate";
    //订阅生成时间
    public static final String MESSAGEBEAN_COLUMN_M_CREATADATE = "mCreateDate";
    //拉取时间
    public static final String MESSAGEBEAN_COLUMN_T_CREATADATE = "tCreateDate";
    //是否删除（1删除 -1 未删除）
    public static final String MESSAGEBEAN_COLUMN_DELFALG = "delFalg";
    //是否已经读取 （-1：未读取 1已读取）
    public static final String MESSAGEBEAN_COLUMN_READSTATUS = "readStatus";
    //    商品图片
    public static final String MESSAGEBEAN_COLUMN_PICURL = "picUrl";

}
