/*
 * Converts login and server payloads into the app's bean types. JSONObjects become GoodsInfo or
 * WeiXinUserInfo beans, a user-info Map becomes a bean or a JSONObject, and any Map becomes a JSON
 * string through Gson. The converters treat missing data differently. The JSONObject readers give
 * empty strings, mapToWeiXinUserInfo gives nulls, and weiXinUserInfoToJsonObject returns nothing
 * at all.
 */
package com.altavik.main.http;

import com.google.gson.Gson;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.WeiXinUserInfo;

import java.util.Map;

import org.json.JSONObject;

public class JsonConverter {

    /***
     * JSONObject 转成 GoodsInfo
     */
    public static GoodsInfo parseGoodsInfo(JSONObject obj) {
        // A null object gives null. Otherwise a bean is always returned, and optString reads any
        // missing key as an empty string.
        if (obj == null)
            return null;
        GoodsInfo goodsInfo = null;
        String shopId = obj.optString("shopId");
        String commName = obj.optString("commName");
        String userId = obj.optString("userId");
        String commPic = obj.optString("commPic");
        String oneWorld = obj.optString("oneWorld");
        String wapCommUrl = obj.optString("wapCommUrl");
        goodsInfo = new GoodsInfo();
        goodsInfo.setName(commName);
        goodsInfo.setPicUrl(commPic);
		// The JSON key read is "oneWorld" while the setter is setOneWord, so only a payload with
		// exactly that key fills this field.
		goodsInfo.setOneWord(oneWorld);
        goodsInfo.setWapCommUrl(wapCommUrl);
        return goodsInfo;
    }

    /**
     * JSONObject 转成 WeiXinUserInfo
     */
    public static WeiXinUserInfo parseWeiXinUserInfo(JSONObject obj){
        WeiXinUserInfo weiXinUserInfo = null;
        // There is no null check. A null obj throws at the first optString, the catch prints it,
        // and null is returned because the bean was never created.
        try {
            String nickname = obj.optString("nickname");
            String sex = obj.optString("sex");
            String unionid = obj.optString("unionid");
            String openid = obj.optString("openid");
            String province = obj.optString("province");
            String headimgurl = obj.optString("headimgurl");
            String country = obj.optString("country");
            String city = obj.optString("city");
            weiXinUserInfo = new WeiXinUserInfo();
            weiXinUserInfo.setNickName(nickname);
            weiXinUserInfo.setSex(sex);
            weiXinUserInfo.setUnionid(unionid);
            weiXinUserInfo.setOpenid(openid);
            weiXinUserInfo.setProvince(province);
            weiXinUserInfo.setHeadimgurl(headimgurl);
            weiXinUserInfo.setCountry(country);
            weiXinUserInfo.setCity(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weiXinUserInfo;
    }

    /**
     * Missing keys leave the matching field null rather than empty. Non-string values become text,
     * so a sex of Integer 1 becomes "1". A null map throws a NullPointerException that is not
     * caught here.
     */
    public static WeiXinUserInfo mapToWeiXinUserInfo(Map<String, Object> infoMap){
        WeiXinUserInfo weiXinUserInfo = new WeiXinUserInfo();
        weiXinUserInfo.setNickName(mapValueToString(infoMap, "nickname"));
        weiXinUserInfo.setSex(mapValueToString(infoMap, "sex"));
        weiXinUserInfo.setUnionid(mapValueToString(infoMap, "unionid"));
        weiXinUserInfo.setOpenid(mapValueToString(infoMap, "openid"));
        weiXinUserInfo.setProvince(mapValueToString(infoMap, "province"));
        weiXinUserInfo.setHeadimgurl(mapValueToString(infoMap, "headimgurl"));
        weiXinUserInfo.setCountry(mapValueToString(infoMap, "country"));
        weiXinUserInfo.setCity(mapValueToString(infoMap, "city"));
        return weiXinUserInfo;
    }

    private static String mapValueToString(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 微信用户信息 Map 转成 JSONObject
     */
    public static JSONObject weiXinUserInfoToJsonObject(Map<String, Object> infoMap){
        // A null or empty map gives null.
        if(infoMap == null || infoMap.size() == 0){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // All eight keys must be present. If one is missing, for example "city", toString
            // throws, and the catch makes the whole result null even though the other seven were
            // filled.
            jsonObject.put("nickname", infoMap.get("nickname").toString());
            jsonObject.put("sex",infoMap.get("sex").toString());
            jsonObject.put("unionid", infoMap.get("unionid").toString());
            jsonObject.put("openid", infoMap.get("openid").toString());
            jsonObject.put("province", infoMap.get("province").toString());
            jsonObject.put("headimgurl", infoMap.get("headimgurl").toString());
            jsonObject.put("country",  infoMap.get("country").toString() );
            jsonObject.put("city", infoMap.get("city").toString());
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }
    
    /**
     * Serialises the map with a new Gson instance on each call, using Gson's default settings.
     */
    public static String toJson(Map<String, ? extends Object> map) {
        return new Gson().toJson(map);
    }
}
