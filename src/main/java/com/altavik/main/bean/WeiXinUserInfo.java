/*
 * Holds eight profile Strings with getters and setters and no other logic. Unlike the other beans
 * here, it does not implement Serializable, so it cannot be passed as a Serializable extra as it
 * stands.
 */
package com.altavik.main.bean;

/**
 * WeChat user profile, as read by JsonConverter.parseWeiXinUserInfo.
 */
public class WeiXinUserInfo {

    private String nickName;
    /**
     * Kept as a String; nothing here maps it to a label.
     */
    private String sex;
    /**
     * unionid and openid are separate fields; nothing here links or checks one against the other.
     */
    private String unionid;
    private String openid;
    private String province;
    /**
     * Stored exactly as set; nothing here loads or checks it.
     */
    private String headimgurl;
    private String country;
    private String city;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
