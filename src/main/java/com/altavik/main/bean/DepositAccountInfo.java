/*
 * Carries one withdrawal account as six strings in a Serializable bean: withdraw ID, bank short
 * code, real name, account info, account name and type name. Besides the property keys, it defines
 * extra names for passing a list of accounts, one account per account type, a single account and a
 * JSON array string. Its toString reports all six fields.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * 摘要：传递存款账户的实体
 */

public class DepositAccountInfo implements Serializable {

    /**
     * These six extra-name constants all have distinct text, so any of them can sit as keys in the
     * same map without one overwriting another.
     */
    public static final String DEPOSITACCOUNTINFO_EXTRA_NAME_LIST = "DepositAccountInfos";
    public static final String DEPOSITACCOUNTINFO_EXTRA_NAME_TYPE_WEIXIN = "DepositAccountInfo_weixin";
    public static final String DEPOSITACCOUNTINFO_EXTRA_NAME_TYPE_ALIPAY = "DepositAccountInfo_alipay";
    public static final String DEPOSITACCOUNTINFO_EXTRA_NAME_TYPE_BANK = "DepositAccountInfo_bank";
    public static final String DEPOSITACCOUNTINFO_PARCELABLE_EXTRA_NAME = "DepositAccountInfo";

    public static final String DEPOSITACCOUNTINFO_EXTRA_JSONARRAY_STR = "depositaccountinfo_extra_jsonarray_str";

    /**
     * No field in this class has either of these two names, so values stored under them are not
     * held by this bean.
     */
    public static final String DEPOSITACCOUNTINFO_WDTYPE = "wdType";
    public static final String DEPOSITACCOUNTINFO_TYPE = "type";
    public static final String DEPOSITACCOUNTINFO_COLUMN_WITHDRAWID = "withdrawId";
    public static final String DEPOSITACCOUNTINFO_COLUMN_BACKSHORTNAME = "backShortName";
    public static final String DEPOSITACCOUNTINFO_COLUMN_BANKSHORTNAME = "bankShortName";
    public static final String DEPOSITACCOUNTINFO_COLUMN_REALNAME = "realName";
    public static final String DEPOSITACCOUNTINFO_COLUMN_NAMEINFO = "nameInfo";
    public static final String DEPOSITACCOUNTINFO_COLUMN_NAME = "name";
    public static final String DEPOSITACCOUNTINFO_COLUMN_TYPENAME = "typeName";

    // 提现Id
    private String withdrawId;
    // 银行简码
    private String bankShortName;
    // 真实姓名
    private String realName;
    // 账户信息
    private String nameInfo;
    // 账户姓名
    private String name;
    // 类型名称
    private String typeName;

    public DepositAccountInfo(){}

    /**
     * Parameters follow the field order (withdraw ID, bank short code, real name, account info,
     * account name, type name), and each is stored unchanged without validation.
     */
    public DepositAccountInfo(String withdrawId, String bankShortName, String realName, String nameInfo, String name, String typeName) {
        this.withdrawId = withdrawId;
        this.bankShortName = bankShortName;
        this.realName = realName;
        this.nameInfo = nameInfo;
        this.name = name;
        this.typeName = typeName;
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNameInfo() {
        return nameInfo;
    }

    public void setNameInfo(String nameInfo) {
        this.nameInfo = nameInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // Lists the six fields in declaration order, each value in single quotes, so a null value
        // prints as 'null' and stays distinct from an empty one.
        return "DepositAccountInfo{" +
                "withdrawId='" + withdrawId + '\'' +
                ", backShortName='" + bankShortName + '\'' +
                ", realName='" + realName + '\'' +
                ", nameInfo='" + nameInfo + '\'' +
                ", name='" + name + '\'' +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
