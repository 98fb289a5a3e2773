/*
 * Carries one shop's profile and statistics as String properties, plus a link to a UserBean, so
 * the two can move together through Java serialization. The SHOPINFO_COLUMN_ constants spell key
 * names matching the property names, the two REQUEST_ARGS constants name request arguments, and
 * the CERTSTATUS values are the states certStatus takes. Each setter stores its argument as given
 * and each getter returns it, null included. toString prints the nested UserBean, which in turn
 * prints this shop only as a short reference, so the two never recurse into each other.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class members. Adding, removing or
 * retyping a field changes it, and copies serialized earlier then fail to read back with
 * InvalidClassException.
 */
public class ShopInfo implements Serializable{

    /**
     * These two name arguments of a request rather than shop properties, so neither has a matching
     * field here.
     */
    public static final String SHOPINFO_REQUEST_ARGS_TYPE = "type";
    public static final String SHOPINFO_REQUEST_ARGS_GALLERYPICID = "galleryPicId";

    public static final String SHOPINFO_COLUMN_ID = "id";
    public static final String SHOPINFO_COLUMN_SHOPAVATAR = "shopAvatar";
    public static final String SHOPINFO_COLUMN_SHOPNAME = "shopName";
    public static final String SHOPINFO_COLUMN_SHOPBACKURL = "shopBackUrl";
    public static final String SHOPINFO_COLUMN_SHOPINCOME = "shopIncome";
    public static final String SHOPINFO_COLUMN_RANKING = "ranking";
    public static final String SHOPINFO_COLUMN_SHOPVISITORS = "shopVisitors";
    public static final String SHOPINFO_COLUMN_SHOPSALESVOLUME = "shopSalesVolume";
    public static final String SHOPINFO_COLUMN_SUBDOMAIN = "subdomain";
    public static final String SHOPINFO_COLUMN_COMMSTATUS = "commStatus";
    public static final String SHOPINFO_COLUMN_CERTSTATUS = "certStatus";
    /**
     * certStatus is compared against these three strings with equals. Any other value, null
     * included, matches none of them and is left for the caller to handle.
     */
    public static final String SHOPINFO_COLUMN_CERTSTATUS_NOT_AUTH = "0";//卖家未开通
    public static final String SHOPINFO_COLUMN_CERTSTATUS_HAS_AUTH = "1";//卖家已开通
    public static final String SHOPINFO_COLUMN_CERTSTATUS_HAS_AUTH_NOT_PAY_CASH = "2";//卖家店铺已开通，但保证金没交
    public static final String SHOPINFO_COLUMN_SHOPID = "shopId";
    public static final String SHOPINFO_COLUMN_TOTALVISITS = "totalVisits";
    public static final String SHOPINFO_COLUMN_LEVEL = "level";

    /**
     * Each thirty-day key has a same-named property below. Rankings, counts and amounts are all
     * held as strings, so ordering or summing them needs parsing first: as text, "10" sorts before
     * "9".
     */
    public static final String SHOPINFO_COLUMN_THIRTYDAYSEARNINGSRANKING = "thirtyDaysEarningsRanking";
    public static final String SHOPINFO_COLUMN_THIRTYDAYSPOPULARITYRANKING = "thirtyDaysPopularityRanking";
    public static final String SHOPINFO_COLUMN_THIRTYDAYSSALLYRANKING = "thirtyDaysSallyRanking";
    public static final String SHOPINFO_COLUMN_ACCUMULATEDINCOME = "accumulatedIncome";
    public static final String SHOPINFO_COLUMN_THIRTYDAYSVISITORS = "thirtyDaysVisitors";
    public static final String SHOPINFO_COLUMN_THIRTYDAYSSALESVOLUME = "thirtyDaysSalesVolume";
    public static final String SHOPINFO_COLUMN_SHOPCOUNT="shopCount";
    public static final String SHOPINFO_COLUMN_SHOPDESC = "shopDesc";
    public static final String SHOPINFO_COLUMN_SHOPURL = "shopUrl";
    /**
     * wapShopUrl and appUrl have keys and properties but are not part of toString, so they never
     * show in its output.
     */
    public static final String SHOPINFO_COLUMN_WAP_URL = "wapShopUrl";
    private String wapShopUrl;
    public String getWapShopUrl() {
        return wapShopUrl;
    }
    public static final String SHOPINFO_COLUMN_APPURL = "appUrl";
    public void setWapShopUrl(String wapShopUrl) {
        this.wapShopUrl = wapShopUrl;
    }

    private String shopAvatar;

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    private String shopName;
    private String shopUrl;
    private String shopDesc;

    public String getShopBackUrl() {
        return shopBackUrl;
    }

    public void setShopBackUrl(String shopBackUrl) {
        this.shopBackUrl = shopBackUrl;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getShopIncome() {
        return shopIncome;
    }

    public void setShopIncome(String shopIncome) {
        this.shopIncome = shopIncome;
    }

    public String getShopVisitors() {
        return shopVisitors;
    }

    public void setShopVisitors(String shopVisitors) {
        this.shopVisitors = shopVisitors;
    }

    public String getShopSalesVolume() {
        return shopSalesVolume;
    }

    public void setShopSalesVolume(String shopSalesVolume) {
        this.shopSalesVolume = shopSalesVolume;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    private String shopBackUrl;
    private String ranking;
    private String shopIncome;
    private String shopVisitors;
    private String shopSalesVolume;

    public String getCommStatus() {
        return commStatus;
    }

    public void setCommStatus(String commStatus) {
        this.commStatus = commStatus;
    }

    private String subdomain;
    private String commStatus;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    private String shopId;

    public String getTotalVisits() {
        return totalVisits;
    }

    public void setTotalVisits(String totalVisits) {
        this.totalVisits = totalVisits;
    }

    private String totalVisits;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    private String level;

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    private String certStatus;

    public String getThirtyDaysEarningsRanking() {
        return thirtyDaysEarningsRanking;
    }

    public void setThirtyDaysEarningsRanking(String thirtyDaysEarningsRanking) {
        this.thirtyDaysEarningsRanking = thirtyDaysEarningsRanking;
    }

    public String getThirtyDaysPopularityRanking() {
        return thirtyDaysPopularityRanking;
    }

    public void setThirtyDaysPopularityRanking(String thirtyDaysPopularityRanking) {
        this.thirtyDaysPopularityRanking = thirtyDaysPopularityRanking;
    }

    public String getThirtyDaysSallyRanking() {
        return thirtyDaysSallyRanking;
    }

    public void setThirtyDaysSallyRanking(String thirtyDaysSallyRanking) {
        this.thirtyDaysSallyRanking = thirtyDaysSallyRanking;
    }

    public String getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public void setAccumulatedIncome(String accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }

    private String thirtyDaysEarningsRanking;

    public String getThirtyDaysVisitors() {
        return thirtyDaysVisitors;
    }

    public void setThirtyDaysVisitors(String thirtyDaysVisitors) {
        this.thirtyDaysVisitors = thirtyDaysVisitors;
    }

    public String getThirtyDaysSalesVolume() {
        return thirtyDaysSalesVolume;
    }

    public void setThirtyDaysSalesVolume(String thirtyDaysSalesVolume) {
        this.thirtyDaysSalesVolume = thirtyDaysSalesVolume;
    }

    private String thirtyDaysPopularityRanking;
    private String thirtyDaysSallyRanking;
    private String accumulatedIncome;
    private String thirtyDaysVisitors;
    private String thirtyDaysSalesVolume;

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }

    private String shopCount;

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * A plain reference to the user. If that UserBean also points back here, serializing either
     * object writes both. Java serialization writes each object once and restores the shared cycle
     * on reading, rather than making duplicate copies.
     */
    private UserBean userBean;
    /**
     * Its value is the simple class name of this type.
     */
    public static final String SHOPINFO_PARCELABLE_EXTRA_NAME = "ShopInfo";

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    private String appUrl;
    /**
     * Builds one line listing the fields in a fixed order, each wrapped in single quotes. A null
     * field is concatenated as the text null inside the quotes, so shopId='null' looks the same
     * whether the field is null or holds the string "null". The userBean part calls
     * UserBean.toString, or prints userBean=null when no user is set.
     */
    @Override
    public String toString() {
        return "ShopInfo{" +
                "shopId='" + shopId + '\'' +
                ", shopAvatar='" + shopAvatar + '\'' +
                ", shopBackUrl='" + shopBackUrl + '\'' +
                ", shopUrl='" + shopUrl + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopDesc='" + shopDesc + '\'' +
                ", ranking='" + ranking + '\'' +
                ", shopIncome='" + shopIncome + '\'' +
                ", shopVisitors='" + shopVisitors + '\'' +
                ", shopSalesVolume='" + shopSalesVolume + '\'' +
                ", certStatus='" + certStatus + '\'' +
                ", level='" + level + '\'' +
                ", totalVisits='" + totalVisits + '\'' +
                ", subdomain='" + subdomain + '\'' +
                ", commStatus='" + commStatus + '\'' +
                ", thirtyDaysEarningsRanking='" + thirtyDaysEarningsRanking + '\'' +
                ", thirtyDaysPopularityRanking='" + thirtyDaysPopularityRanking + '\'' +
                ", thirtyDaysSallyRanking='" + thirtyDaysSallyRanking + '\'' +
                ", accumulatedIncome='" + accumulatedIncome + '\'' +
                ", thirtyDaysVisitors='" + thirtyDaysVisitors + '\'' +
                ", thirtyDaysSalesVolume='" + thirtyDaysSalesVolume + '\'' +
                ", shopCount='" + shopCount + '\'' +
                ", userBean=" + userBean +
                '}';
    }
}
