/*
 * Carries one user's account data, totals and tokens as String properties, plus a reference to a
 * ShopInfo, for passing through Java serialization. The USERBEAN_COLUMN_ and USERBEAN_INFO_
 * constants spell the key names matching the properties. The _FLAG_ constants give the "0" and "1"
 * values the flags take. Setters store their argument unchanged and getters return it, so every
 * property is null until set.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    public static final String USERBEAN_COLUMN_USERID = "userId";
    public static final String USERBEAN_COLUMN_TOTALBALANCE = "totalBalance";
    public static final String USERBEAN_COLUMN_TOTALVISITORS = "totalVisitors";
    public static final String USERBEAN_COLUMN_TOTALSALENUM = "totalSaleNum";
    public static final String USERBEAN_COLUMN_TOTALSALEAMT = "totalSaleAmt";
    public static final String USERBEAN_COLUMN_PHONENUMBER = "phoneNumber";
    public static final String USERBEAN_COLUMN_NICKNAME = "nickName";
    public static final String USERBEAN_COLUMN_USERNAME = "userName";
    public static final String USERBEAN_COLUMN_TOKEN = "token";

    /**
     * This key shares its name and value with ShopInfo's constant of the same name, so both
     * classes read certStatus under one key. Changing one without the other would split them.
     */
    public static final String SHOPINFO_COLUMN_CERTSTATUS = "certStatus";

    public static final String USERBEAN_COLUMN_APPURL = "appUrl";

    public static final String USERBEAN_COLUMN_PASSWORD = "passWord";

    public static final String USERBEAN_INFO_OLD_FLAG = "oldFlag";
    public static final String USERBEAN_INFO_PAY_FLAG = "payFlag";
    public static final String USERBEAN_INFO_DEL_FLAG = "delFlag";
    public static final String USERBEAN_INFO_DEVICETOKEN = "deviceToken";
    /**
     * The old and pay flags hold "0" or "1" as text. Test them with equals against these constants
     * rather than with ==, since a string read at run time is a different object from the literal
     * even when the characters match.
     */
    public static final String USERBEAN_INFO_OLD_FLAG_FALSE = "0";
    public static final String USERBEAN_INFO_OLD_FLAG_TRUE = "1";
    public static final String USERBEAN_INFO_PAY_FLAG_FALSE = "0";
    public static final String USERBEAN_INFO_PAY_FLAG_TRUE = "1";

    public String getOldFlag() {
        return oldFlag;
    }

    public void setOldFlag(String oldFlag) {
        this.oldFlag = oldFlag;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    private String oldFlag;
    private String payFlag;

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    private String delFlag;
    /**
     * Its value is the simple class name of this type, following the same pattern as the ShopInfo
     * constant.
     */
    public static final String USERBEAN_PARCELABLE_EXTRA_NAME = "UserBean";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getTotalVisitors() {
        return totalVisitors;
    }

    public void setTotalVisitors(String totalVisitors) {
        this.totalVisitors = totalVisitors;
    }

    public String getTotalSaleNum() {
        return totalSaleNum;
    }

    public void setTotalSaleNum(String totalSaleNum) {
        this.totalSaleNum = totalSaleNum;
    }

    public String getTotalSaleAmt() {
        return totalSaleAmt;
    }

    public void setTotalSaleAmt(String totalSaleAmt) {
        this.totalSaleAmt = totalSaleAmt;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Balances, sale amounts and counts are text, so compare or add them only after parsing: as
     * strings, "100" sorts before "20".
     */
    private String totalBalance;
    private String totalVisitors;
    private String totalSaleNum;
    private String totalSaleAmt;
    private String phoneNumber;
    private String userName;
    private String nickName;
    private String token;

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    private String certStatus;
    private String appUrl;
    /**
     * Together with ShopInfo.userBean this can form a cycle. Java serialization writes each object
     * once and restores the shared references, so after a round trip both beans still point at
     * each other.
     */
    private ShopInfo shopInfo;
    private String rongCloudToken;

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    /**
     * Prints every property in full except shopInfo, which appears only as its simple class name
     * and identity hash, for example ShopInfo@1b6d3586, or as null when absent. ShopInfo.toString
     * prints its userBean, so printing the shop in full here would loop back into this method
     * until the stack overflows.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "rongCloudToken='" + rongCloudToken + '\'' +
                ", userId='" + userId + '\'' +
                ", totalBalance='" + totalBalance + '\'' +
                ", totalVisitors='" + totalVisitors + '\'' +
                ", totalSaleNum='" + totalSaleNum + '\'' +
                ", totalSaleAmt='" + totalSaleAmt + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", token='" + token + '\'' +
                ", certStatus='" + certStatus + '\'' +
                ", oldFlag='" + oldFlag + '\'' +
                ", payFlag='" + payFlag + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", shopInfo=" + (shopInfo == null ? null : shopInfo.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(shopInfo))) +
                '}';
    }
}
