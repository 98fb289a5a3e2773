/*
 * Holds one goods record as plain strings: ids, several prices, sales and stock counts, brokerage
 * values, status flags and page links, plus a list of colour pictures. Nothing is parsed or
 * checked. Each setter stores its argument as given, and each getter returns it unchanged. The one
 * derived value is getDetailPageUrl, which picks between the two detail links. The string
 * constants at the end give key names for these values; most match the field names, but a few do
 * not. MessageBean extends this class and keeps its own copies of several of these fields.
 */
package com.altavik.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every value is a String, prices and counts included, so any arithmetic or comparison needs the
 * caller to parse it first. An unset field is null. The fields fall into the main goods record,
 * the detail values from exitsNumber down, the share links with the brokerage range, and the
 * colorPictures sub-table. Of these, only colorPictures starts non-null, as an empty list.
 */
public class GoodsInfo  implements Serializable {
    //商品主表
    //主键id
    private String  id;
    //积分
    private String  integral;
    //		原价
    private String  sellPrice;
    //   		销售时间
    private String  showTimeFirst;
    //		市场价格
    private String  marketPrice;
    //图片地址
    private String picUrl;
    //促销价格
    private String activityPrice;
    //     	销售总量
    private String  saleTotal;
    //    	再次购买 编码
    private String commCode;
    //    	商品名称
    private String  name;
    //幸运券
    private String luckcartPrice;
    //    佣金金额
    private String brokerage;
    //    其他链接
    private String  commDetailUrl;
    //介绍
    private String oneWord;
    //     	热销量
    private String hotSaleTotal;
    //商品详情
    //           	商铺的库存量
    private String exitsNumber;
    //    		已分销数量
    private String distributeNum;
    //    		下架原因
    private String upReason;
    //    		商品状态
    private String commStatus;
    //    		推荐理由
    private String recommDesc;
    //    		删除状态
    private String delFlag;
    //    		置顶标识
    private String stickFlag;

//    		分享链接
    private String wapCommUrl;
//    		分享链接
    private String wap20CommDetailUrl;
//    		最小佣金
    private String minBrokerage;
//    		最大佣金
    private String maxBrokerage;

    //    子表
    //商品图片表
    private List<ColorPictureBean> colorPictures = new ArrayList<>();


    /**
     * Read by getDetailPageUrl, which prefers this link whenever it is non-null and non-empty.
     */
    public String getWap20CommDetailUrl() {
        return wap20CommDetailUrl;
    }

    public void setWap20CommDetailUrl(String wap20CommDetailUrl) {
        this.wap20CommDetailUrl = wap20CommDetailUrl;
    }

    /**
     * wapCommUrl is separate from the two links getDetailPageUrl chooses between and plays no part
     * in that choice.
     */
    public String getWapCommUrl() {
        return wapCommUrl;
    }

    public void setWapCommUrl(String wapCommUrl) {
        this.wapCommUrl = wapCommUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * sellPrice, marketPrice and activityPrice are three independent strings; no method here
     * compares them or picks one for display.
     */
    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getShowTimeFirst() {
        return showTimeFirst;
    }

    public void setShowTimeFirst(String showTimeFirst) {
        this.showTimeFirst = showTimeFirst;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getSaleTotal() {
        return saleTotal;
    }

    public void setSaleTotal(String saleTotal) {
        this.saleTotal = saleTotal;
    }

    public String getCommCode() {
        return commCode;
    }

    public void setCommCode(String commCode) {
        this.commCode = commCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLuckcartPrice() {
        return luckcartPrice;
    }

    public void setLuckcartPrice(String luckcartPrice) {
        this.luckcartPrice = luckcartPrice;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getCommDetailUrl() {
        return commDetailUrl;
    }

    /**
     * Fallback for getDetailPageUrl: it is returned there only when wap20CommDetailUrl is null or
     * empty, and it is returned even when it is itself null.
     */
    public void setCommDetailUrl(String commDetailUrl) {
        this.commDetailUrl = commDetailUrl;
    }

    /** The goods' page, shown and shared: the wap 2.0 page when there is one, else the detail page. */
    public String getDetailPageUrl() {
        // Null and "" count alike here, but whitespace does not. With wap20CommDetailUrl "" and
        // commDetailUrl "a", the result is "a". With wap20CommDetailUrl " " (one space), the space
        // is returned, because isEmpty checks only the length.
        return wap20CommDetailUrl == null || wap20CommDetailUrl.isEmpty() ? commDetailUrl : wap20CommDetailUrl;
    }

    /**
     * The key constant for this field, GOODSINFO_COLUMN_ONEWORD, has the value sellPoint, not
     * oneWord.
     */
    public String getOneWord() {
        return oneWord;
    }

    public void setOneWord(String oneWord) {
        this.oneWord = oneWord;
    }

    public String getHotSaleTotal() {
        return hotSaleTotal;
    }

    public void setHotSaleTotal(String hotSaleTotal) {
        this.hotSaleTotal = hotSaleTotal;
    }

    public String getExitsNumber() {
        return exitsNumber;
    }

    public void setExitsNumber(String exitsNumber) {
        this.exitsNumber = exitsNumber;
    }

    public String getDistributeNum() {
        return distributeNum;
    }

    public void setDistributeNum(String distributeNum) {
        this.distributeNum = distributeNum;
    }

    public String getUpReason() {
        return upReason;
    }

    public void setUpReason(String upReason) {
        this.upReason = upReason;
    }

    /**
     * Returns the list object itself, not a copy, so adding to or clearing the result changes this
     * GoodsInfo. It is an empty ArrayList on a new instance and is null only if setColorPictures
     * was given null.
     */
    public List<ColorPictureBean> getColorPictures() {
        return colorPictures;
    }

    /**
     * Stores the given reference as is, so a later change to the caller's list shows through
     * getColorPictures. Passing null replaces the initial empty list with null.
     */
    public void setColorPictures(List<ColorPictureBean> colorPictures) {
        this.colorPictures = colorPictures;
    }

    /**
     * commStatus, delFlag and stickFlag are flag codes kept as strings; no method here interprets
     * their values.
     */
    public String getCommStatus() {
        return commStatus;
    }

    public void setCommStatus(String commStatus) {
        this.commStatus = commStatus;
    }

    public String getRecommDesc() {
        return recommDesc;
    }

    public void setRecommDesc(String recommDesc) {
        this.recommDesc = recommDesc;
    }

    public String getStickFlag() {
        return stickFlag;
    }

    public void setStickFlag(String stickFlag) {
        this.stickFlag = stickFlag;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }




    /**
     * minBrokerage and maxBrokerage are set independently. Nothing checks that the minimum is not
     * above the maximum or relates either to brokerage.
     */
    public String getMinBrokerage() {
        return minBrokerage;
    }

    public void setMinBrokerage(String minBrokerage) {
        this.minBrokerage = minBrokerage;
    }

    public String getMaxBrokerage() {
        return maxBrokerage;
    }

    public void setMaxBrokerage(String maxBrokerage) {
        this.maxBrokerage = maxBrokerage;
    }

    /**
     * Builds a one-line dump of the fields for logging. Null fields print as null, and
     * colorPictures prints through the list's own toString, which calls toString on each
     * ColorPictureBean.
     */
    @Override
    public String toString() {
        return "GoodsInfo{" +
                "id='" + id + '\'' +
                ", integral='" + integral + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", showTimeFirst='" + showTimeFirst + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", activityPrice='" + activityPrice + '\'' +
                ", saleTotal='" + saleTotal + '\'' +
                ", commCode='" + commCode + '\'' +
                ", name='" + name + '\'' +
                ", luckcartPrice='" + luckcartPrice + '\'' +
                ", brokerage='" + brokerage + '\'' +
                ", commDetailUrl='" + commDetailUrl + '\'' +
                ", oneWord='" + oneWord + '\'' +
                ", hotSaleTotal='" + hotSaleTotal + '\'' +
                ", exitsNumber='" + exitsNumber + '\'' +
                ", distributeNum='" + distributeNum + '\'' +
                ", upReason='" + upReason + '\'' +
                ", commStatus='" + commStatus + '\'' +
                ", recommDesc='" + recommDesc + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", stickFlag='" + stickFlag + '\'' +
                ", wapCommUrl='" + wapCommUrl + '\'' +
                ", wap20CommDetailUrl='" + wap20CommDetailUrl + '\'' +
                ", minBrokerage='" + minBrokerage + '\'' +
                ", maxBrokerage='" + maxBrokerage + '\'' +
                ", commStatus='" + commStatus + '\'' +
                ", colorPictures=" + colorPictures +
                '}';
    }

    /**
     * The key constants below are plain strings, and most equal the field names. A caller must
     * match the exceptions exactly: the wap 2.0 link key is wap20commDetailUrl with a lower-case
     * c, and oneWorld is a separate text key. Also, commId, commName, commPic and commIds name
     * values that no field of this class holds. This first constant is simply the class's simple
     * name.
     */
    public static final String GOODSINFO_PARCELABLE_EXTRA_NAME = "GoodsInfo";
    //商品主表
    public static final String GOODSINFO_COLUMN_ID = "id";
    //积分
    public static final String GOODSINFO_COLUMN_INTEGRAL = "integral";
    //		原价
    public static final String GOODSINFO_COLUMN_SELLPRICE = "sellPrice";
    //促销时间
    public static final String GOODSINFO_COLUMN_SHOWTIMEFIRST = "showTimeFirst";
    //		市场价格
    public static final String GOODSINFO_COLUMN_MARKETPRICE = "marketPrice";
    //           	图片地址
    public static final String GOODSINFO_COLUMN_PICURL = "picUrl";
    //    		促销价格
    public static final String GOODSINFO_COLUMN_ACTIVITYPRICE = "activityPrice";
    //     		销售总量
    public static final String GOODSINFO_COLUMN_SALETOTAL = "saleTotal";
    //   		再次购买 编码
    public static final String GOODSINFO_COLUMN_COMMCODE = "commCode";
    //  			商品名称
    public static final String GOODSINFO_COLUMN_NAME = "name";
    //  			幸运券
    public static final String GOODSINFO_COLUMN_LUCKCARTPRICE = "luckcartPrice";
    //          	佣金金额
    public static final String GOODSINFO_COLUMN_BROKERAGE = "brokerage";
    //    		其他链接
    public static final String GOODSINFO_COLUMN_COMMDETAILURL = "commDetailUrl";
    //    		介绍
    public static final String GOODSINFO_COLUMN_ONEWORD = "sellPoint";
    //     		热销量
    public static final String GOODSINFO_COLUMN_HOTSALETOTAL = "hotSaleTotal";
    //商品详情
    //           	商铺的库存量
    public static final String GOODSINFO_COLUMN_EXITSNUMBER = "exitsNumber";
    //    		已分销数量
    public static final String GOODSINFO_COLUMN_DISTRIBUTENUM = "distributeNum";
    //    		下架原因
    public static final String GOODSINFO_COLUMN_UPREASON = "upReason";
    //    		商品状态
    public static final String GOODSINFO_COLUMN_COMMSTATUS = "commStatus";
    //    		推荐理由
    public static final String GOODSINFO_COLUMN_RECOMMDESC = "recommDesc";
    //    		删除状态
    public static final String GOODSINFO_COLUMN_DELFLAG = "delFlag";
    //    		置顶标识
    public static final String GOODSINFO_COLUMN_STICKFLAG = "stickFlag";


//    		分享链接
    public static final String GOODSINFO_COLUMN_WAPCOMMURL = "wapCommUrl";

    //    		分享链接
    public static final String GOODSINFO_COLUMN_WAP20COMMURL = "wap20commDetailUrl";

    //    		最小佣金
    public static final String GOODSINFO_COLUMN_MINBROKERAGE = "minBrokerage";
    //    		最大佣金
    public static final String GOODSINFO_COLUMN_MAXBROKERAGE = "maxBrokerage";

    //    		商品ID
    public static final String GOODSINFO_COLUMN_COMMID = "commId";
    //    		商品名称
    public static final String GOODSINFO_COLUMN_COMMNAME = "commName";
    //    		商品图片
    public static final String GOODSINFO_COLUMN_COMMPIC = "commPic";

    //    		批量商品ID
    public static final String GOODSINFO_COLUMN_COMMIDS = "commIds";
    //图片描述
    public static final String GOODSINFO_COLUMN_TEXT_ONEWORD = "oneWorld";


}
