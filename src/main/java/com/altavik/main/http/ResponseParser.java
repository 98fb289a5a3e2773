/*
 * Turns server JSON text into the app's bean objects. Callers first unwrap the raw response string
 * with one of the string-level helpers. parseResponseResult reads the status envelope, while
 * parseDataObject, parseDataArray, parseUserInfoArray and getResultArray pull out the payload. The
 * resulting JSONArray then goes to one of the list parsers, which walks it in order and fills one
 * new bean per element. Every field is read with optString, so an absent key becomes an empty
 * string rather than an error, and prices, counts and flags all stay strings with no numeric
 * conversion. The class holds only constants, so its static methods share no state and can be
 * called in any order.
 */
package com.altavik.main.http;

import android.text.TextUtils;

import com.altavik.main.bean.AppVersionInfo;
import com.altavik.main.bean.ColorPictureBean;
import com.altavik.main.bean.CreditAuthResultInfo;
import com.altavik.main.bean.CustomerInfo;
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.bean.DepostRecord;
import com.altavik.main.bean.FeedBackInfo;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.GoodsShelvesResult;
import com.altavik.main.bean.GoodsTotalType;
import com.altavik.main.bean.IndexADPicBean;
import com.altavik.main.bean.IndexTopHotBean;
import com.altavik.main.bean.LinkUrlParam;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.MsgOrderInfo;
import com.altavik.main.bean.OrderInfo;
import com.altavik.main.bean.OrderItem;
import com.altavik.main.bean.OrderReceiverInfo;
import com.altavik.main.bean.OrderTransitInfo;
import com.altavik.main.bean.PhoneCodeInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopCover;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.bean.UserHelperBean;
import com.altavik.main.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果解析
 * 
 */
public class ResponseParser {
	/**
	 * Payload key inside the response envelope. parseDataObject, parseDataArray and
	 * parseUserInfoArray each look here first.
	 */
	public static final String DATA = "data";
	/**
	 * Second payload key. parseDataArray falls back to it when "data" is not an array, and
	 * getResultArray reads it directly.
	 */
	public static final String RESULT = "result";
	/**
	 * Fallback key for parseUserInfoArray, used when "data" is absent, not an array, or an empty
	 * array.
	 */
	public static final String USER_INFO = "userInfo";

	public ResponseParser() {
		super();
	}

	/**
	 * Returns null when the text is null or empty, or when it is not a valid JSON object.
	 * Otherwise it returns a ResponseResult with ten envelope fields copied as strings, each ""
	 * when its key is absent.
	 */
	public static ResponseResult parseResponseResult(String response) {
		ResponseResult result = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);

				// The bean is created only after the JSONObject constructor succeeds, so a
				// JSONException leaves result null rather than half filled. The optString calls
				// below cannot throw, so once the bean exists it is always returned; callers must
				// still null-check the result.
				result = new ResponseResult();
				result.setMessage(json.optString("message"));
				result.setStatus(json.optString("status"));
				result.setContent(json.optString("content"));
				result.setMcode(json.optString("mcode"));
				result.setRegisterStatus(json.optString("registerStatus"));
				result.setShopAvatar(json.optString("shopAvatar"));
				result.setCanWithDrawAmount(json.optString("canWithDrawAmount"));
				result.setTotalBrokerage(json.optString("totalBrokerage"));
				// The key is read exactly as spelled, "totleFee", and parseDepostRecords reads the
				// same key. Renaming it on either side silently yields "" because optString hides
				// missing keys.
				result.setTotleFee(json.optString("totleFee"));
				result.setWithDrawAmounting(json.optString("withDrawAmounting"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns the "data" member only when it is a JSON object. It returns null for empty or
	 * invalid text, and also when "data" is missing or holds an array; an array payload has to go
	 * through parseDataArray instead.
	 */
	public static JSONObject parseDataObject(String response) {
		JSONObject dataObject = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jSONObject = new JSONObject(response);
				dataObject = jSONObject.optJSONObject(DATA);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataObject;
	}

	/**
	 * Returns the payload array from "data", or else from "result". No isEmpty guard is needed for
	 * blank text: the JSONObject constructor rejects "" with a JSONException, which is printed,
	 * and null is returned.
	 */
	public static JSONArray parseDataArray(String response) {
		JSONArray dataArray = null;
		try {
			JSONObject jSONObject = new JSONObject(response);
			dataArray = jSONObject.optJSONArray(DATA);
			// The fallback fires only when "data" is absent or not an array. An empty "data" array
			// is returned as is, so {"data":[],"result":[{"id":"1"}]} gives the empty array,
			// unlike parseUserInfoArray.
			if (dataArray == null) {
				dataArray = jSONObject.optJSONArray(RESULT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataArray;
	}


	/**
	 * 得到返回的result部分的json
	 * 
	 * @param json
	 *            json
	 */
	public static JSONArray getResultArray(JSONObject json) {
		// The catch covers every Exception. A null json argument therefore raises a
		// NullPointerException that is caught and printed, and null is returned. A missing or
		// non-array "result" also gives null.
		JSONArray resultArray = null;
		try {
			resultArray = json.optJSONArray(RESULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultArray;
	}
	// ---------------------------------首页-----------------------------------------------

	/**
	 * 首页轮播广告位数据解析
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<IndexADPicBean> parseIndexAdPics(JSONArray jsonArray) {
		// Like every list parser below, this needs a non-null array whose elements are all
		// objects. length() is called on it directly, and fields are read straight off
		// optJSONObject's result, which is null for a non-object entry. An empty array yields an
		// empty list, and order follows the server.
		List<IndexADPicBean> adPicBeans = new ArrayList<IndexADPicBean>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String activityId = jsonObject.optString("activityId");
			String activityName = jsonObject.optString("activityName");
			// This parser reads the picture from "pic", whereas parseGoodsTotalTypes and
			// parseIndexTopHots read "picUrl". The value lands in the bean through setPic.
			String picUrl = jsonObject.optString("pic");
			String linkUrl = jsonObject.optString("linkUrl");
			String sortNum = jsonObject.optString("sortNum");
			String name = jsonObject.optString("name");
			String title = jsonObject.optString("title");
			String typeIds = jsonObject.optString("typeIds");

			// Only the first entry of the optional "key" array is used, and only its start and
			// pageSize. The two sibling home-page parsers also copy page and type. linkUrlParam
			// stays null when "key" is missing, not an array, or empty, so consumers must
			// null-check getLinkUrlParam.
			JSONArray keyJsonArray = jsonObject.optJSONArray("key");
			LinkUrlParam linkUrlParam = null;
			if (keyJsonArray != null && keyJsonArray.length() > 0) {
				JSONObject linkUrlParamJsonObject = keyJsonArray.optJSONObject(0);
				String start = linkUrlParamJsonObject.optString("start");
				String pageSize = linkUrlParamJsonObject.optString("pageSize");
				linkUrlParam = new LinkUrlParam();
				linkUrlParam.setStart(start);
				linkUrlParam.setPageSize(pageSize);
			}

			IndexADPicBean adPicBean = new IndexADPicBean();
			adPicBean.setId(id);
			adPicBean.setActivityId(activityId);
			adPicBean.setActivityName(activityName);
			adPicBean.setTitle(title);
			adPicBean.setPic(picUrl);
			adPicBean.setLinkUrl(linkUrl);
			adPicBean.setSortNum(sortNum);
			adPicBean.setName(name);
			adPicBean.setLinkUrlParam(linkUrlParam);
			adPicBean.setTypeIds(typeIds);
			adPicBeans.add(adPicBean);
		}
		return adPicBeans;
	}

	/**
	 * 首页中常规入口数据解析
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<GoodsTotalType> parseGoodsTotalTypes(JSONArray jsonArray) {
		// Same element shape as parseIndexAdPics, plus a "code" field. Its LinkUrlParam carries
		// four fields instead of two.
		List<GoodsTotalType> goodsTotalTypes = new ArrayList<GoodsTotalType>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String code = jsonObject.optString("code");
			String picUrl = jsonObject.optString("picUrl");
			String name = jsonObject.optString("name");
			String sortNum = jsonObject.optString("sortNum");
			String linkUrl = jsonObject.optString("linkUrl");
			String typeIds = jsonObject.optString("typeIds");

			JSONArray keyJsonArray = jsonObject.optJSONArray("key");
			LinkUrlParam linkUrlParam = null;
			if (keyJsonArray != null && keyJsonArray.length() > 0) {
				// Entries after index 0 are ignored. For example,
				// "key":[{"start":"0","pageSize":"20","page":"1","type":"2"},{"start":"9"}] yields
				// a LinkUrlParam of start "0", pageSize "20", page "1" and type "2", and the
				// second entry is dropped.
				JSONObject linkUrlParamJsonObject = keyJsonArray.optJSONObject(0);
				String start = linkUrlParamJsonObject.optString("start");
				String pageSize = linkUrlParamJsonObject.optString("pageSize");
				String page = linkUrlParamJsonObject.optString("page");
				String type = linkUrlParamJsonObject.optString("type");
				linkUrlParam = new LinkUrlParam();
				linkUrlParam.setStart(start);
				linkUrlParam.setPageSize(pageSize);
				linkUrlParam.setPage(page);
				linkUrlParam.setType(type);
			}

			GoodsTotalType goodsTotalType = new GoodsTotalType();
			goodsTotalType.setId(id);
			goodsTotalType.setCode(code);
			goodsTotalType.setPicUrl(picUrl);
			goodsTotalType.setLinkUrl(linkUrl);
			goodsTotalType.setName(name);
			goodsTotalType.setSortNum(sortNum);
			goodsTotalType.setTypeIds(typeIds);
			goodsTotalType.setLinkUrlParam(linkUrlParam);
			goodsTotalTypes.add(goodsTotalType);
		}
		return goodsTotalTypes;
	}

	/**
	 * 首页中热销榜数据解析
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<IndexTopHotBean> parseIndexTopHots(JSONArray jsonArray) {
		// Same per-element layout as parseGoodsTotalTypes without "code". It adds sortNum, which
		// is kept as a string and not used for sorting; the list keeps the server order.
		List<IndexTopHotBean> topHotBeans = new ArrayList<IndexTopHotBean>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String picUrl = jsonObject.optString("picUrl");
			String name = jsonObject.optString("name");
			String linkUrl = jsonObject.optString("linkUrl");
			String typeIds = jsonObject.optString("typeIds");
			String sortNum = jsonObject.optString("sortNum");

			// The "key" handling matches parseGoodsTotalTypes line for line. A change to how
			// LinkUrlParam is filled has to be made in all three home-page parsers to stay
			// consistent.
			JSONArray keyJsonArray = jsonObject.optJSONArray("key");
			LinkUrlParam linkUrlParam = null;
			if (keyJsonArray != null && keyJsonArray.length() > 0) {
				JSONObject linkUrlParamJsonObject = keyJsonArray.optJSONObject(0);
				String start = linkUrlParamJsonObject.optString("start");
				String pageSize = linkUrlParamJsonObject.optString("pageSize");
				String page = linkUrlParamJsonObject.optString("page");
				String type = linkUrlParamJsonObject.optString("type");
				linkUrlParam = new LinkUrlParam();
				linkUrlParam.setStart(start);
				linkUrlParam.setPageSize(pageSize);
				linkUrlParam.setPage(page);
				linkUrlParam.setType(type);
			}

			IndexTopHotBean topHotBean = new IndexTopHotBean();
			topHotBean.setId(id);
			topHotBean.setPicUrl(picUrl);
			topHotBean.setName(name);
			topHotBean.setLinkUrl(linkUrl);
			topHotBean.setLinkUrlParam(linkUrlParam);
			topHotBean.setTypeIds(typeIds);
			topHotBean.setSortNum(sortNum);

			topHotBeans.add(topHotBean);
		}
		return topHotBeans;
	}

	/**
	 * 商品列表数据解析
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<GoodsInfo> parseGoodsInfos(JSONArray jsonArray) {
		// Each element yields a GoodsInfo with 22 flat string fields plus a list of colour
		// pictures. Prices and brokerage amounts stay as the server's text, so any formatting or
		// arithmetic happens in the consumer.
		List<GoodsInfo> goodsInfos = new ArrayList<GoodsInfo>();
		goodsInfos.clear();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String integral = jsonObject.optString("integral");
			String sellPrice = jsonObject.optString("sellPrice");
			String showTimeFirst = jsonObject.optString("showTimeFirst");
			String marketPrice = jsonObject.optString("marketPrice");
			String picUrl = jsonObject.optString("picUrl");
			String activityPrice = jsonObject.optString("activityPrice");
			String saleTotal = jsonObject.optString("saleTotal");
			String commCode = jsonObject.optString("commCode");
			String name = jsonObject.optString("name");
			String luckcartPrice = jsonObject.optString("luckcartPrice");
			String brokerage = jsonObject.optString("brokerage");
			String commDetailUrl = jsonObject.optString("commDetailUrl");
			String sellPoint = jsonObject.optString("sellPoint");
			String hotSaleTotal = jsonObject.optString("hotSaleTotal");
			String exitsNumber = jsonObject.optString("exitsNumber");
			String distributeNum = jsonObject.optString("distributeNum");
			String commStatus = jsonObject.optString("commStatus");
			String recommDesc = jsonObject.optString("recommDesc");
			// The JSON key has a lowercase "c" in "wap20commDetailUrl", while the setter
			// capitalises it. The key must match the server's spelling exactly.
			String wap20CommDetailUrl = jsonObject.optString("wap20commDetailUrl");
			String minBrokerage = jsonObject.optString("minBrokerage");
			String maxBrokerage = jsonObject.optString("maxBrokerage");

			// The key starts with a capital "C". colorPictures is always a non-null list, empty
			// when the key is missing or the array is empty, so consumers can iterate it without a
			// null check.
			JSONArray colorPictureJsonArray = jsonObject.optJSONArray("ColorPicture");
			List<ColorPictureBean> colorPictures = new ArrayList<ColorPictureBean>();
			if (colorPictureJsonArray != null && colorPictureJsonArray.length() > 0) {
				int length2 = colorPictureJsonArray.length();
				for (int j = 0; j < length2; j++) {
					JSONObject colorPictureJsonObject = colorPictureJsonArray.optJSONObject(j);
					String colorId = colorPictureJsonObject.optString("colorId");
					String colorPicture = colorPictureJsonObject.optString("colorPicture");
					// The key "commoidtyPicture" is read as spelled and stored through the setter
					// of the same spelling.
					String commoidtyPicture = colorPictureJsonObject.optString("commoidtyPicture");
					ColorPictureBean colorPictureBean = new ColorPictureBean();
					colorPictureBean.setColorId(colorId);
					colorPictureBean.setColorPicture(colorPicture);
					colorPictureBean.setCommoidtyPicture(commoidtyPicture);
					colorPictures.add(colorPictureBean);
				}
			}
			GoodsInfo goodsInfo = new GoodsInfo();
			goodsInfo.setId(id);
			goodsInfo.setIntegral(integral);
			goodsInfo.setSellPrice(sellPrice);
			goodsInfo.setShowTimeFirst(showTimeFirst);
			goodsInfo.setMarketPrice(marketPrice);
			goodsInfo.setPicUrl(picUrl);
			goodsInfo.setActivityPrice(activityPrice);
			goodsInfo.setSaleTotal(saleTotal);
			goodsInfo.setCommCode(commCode);
			goodsInfo.setName(name);
			goodsInfo.setLuckcartPrice(luckcartPrice);
			goodsInfo.setBrokerage(brokerage);
			goodsInfo.setCommDetailUrl(commDetailUrl);
			// The server's "sellPoint" is stored through setOneWord; parseMessages maps it the
			// same way. Code reading the bean therefore finds the selling point under oneWord, not
			// sellPoint.
			goodsInfo.setOneWord(sellPoint);
			goodsInfo.setHotSaleTotal(hotSaleTotal);
			goodsInfo.setExitsNumber(exitsNumber);
			goodsInfo.setDistributeNum(distributeNum);
			goodsInfo.setColorPictures(colorPictures);
			goodsInfo.setCommStatus(commStatus);
			goodsInfo.setRecommDesc(recommDesc);
			goodsInfo.setWap20CommDetailUrl(wap20CommDetailUrl);
			goodsInfo.setMinBrokerage(minBrokerage);
			goodsInfo.setMaxBrokerage(maxBrokerage);
			goodsInfos.add(goodsInfo);
		}
		return goodsInfos;
	}

	// ---------------------------------登录-----------------------------------------------

	public static final String KEY = "key";

	/**
	 * 获取user数组
	 * 
	 * @param response
	 * @return
	 */
	public static JSONArray parseUserInfoArray(String response) {
		// A blank or invalid string fails in the JSONObject constructor, and the caught
		// JSONException leaves the result null.
		JSONArray userInfoArray = null;
		try {
			JSONObject jSONObject = new JSONObject(response);
			userInfoArray = jSONObject.optJSONArray(DATA);
			// Unlike parseDataArray, an empty "data" array also triggers the fallback.
			// {"data":[],"userInfo":[{"userId":"7"}]} returns the userInfo array, while
			// {"data":[]} alone returns null, because optJSONArray gives null for the missing key.
			if (userInfoArray == null || userInfoArray.length() == 0) {
				userInfoArray = jSONObject.optJSONArray(USER_INFO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfoArray;
	}

	/**
	 * 用户信息解析
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<UserBean> parseUsers(JSONArray jsonArray) {
		// Each element yields a UserBean that owns a new ShopInfo built from the same object.
		// token and rongCloudToken are copied verbatim as strings, with no checks.
		List<UserBean> users = new ArrayList<UserBean>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String userId = jsonObject.optString("userId");
			String shopId = jsonObject.optString("shopId");
			String userName = jsonObject.optString("userName");
			String shopUrl = jsonObject.optString("shopUrl");
			String nickName = jsonObject.optString("nickName");
			String totalBalance = jsonObject.optString("totalBalance");
			String totalVisitors = jsonObject.optString("totalVisitors");
			String totalSaleNum = jsonObject.optString("totalSaleNum");
			String totalSaleAmt = jsonObject.optString("totalSaleAmt");
			String certStatus = jsonObject.optString("certStatus");
			String token = jsonObject.optString("token");
			String shopAvatar = jsonObject.optString("shopAvatar");
			String shopName = jsonObject.optString("shopName");
			String appUrl = jsonObject.optString("appUrl");
			String wapShopUrl = jsonObject.optString("wapShopUrl");
			String phoneNumber = jsonObject.optString("phoneNumber");
			String rongCloudToken = jsonObject.optString("rongCloudToken");
			String payFlag = jsonObject.optString("payFlag");
			String oldFlag = jsonObject.optString("oldFlag");
			String delFlag = jsonObject.optString("delFlag");

			// The shop-related keys (shopId, certStatus, shopUrl, shopAvatar, shopName,
			// wapShopUrl) are set only on the nested ShopInfo. appUrl is the one value written to
			// both the ShopInfo and the UserBean.
			ShopInfo shopInfo = new ShopInfo();
			shopInfo.setShopId(shopId);
			shopInfo.setCertStatus(certStatus);
			shopInfo.setShopUrl(shopUrl);
			shopInfo.setShopAvatar(shopAvatar);
			shopInfo.setShopName(shopName);
			shopInfo.setAppUrl(appUrl);
			shopInfo.setWapShopUrl(wapShopUrl);

			UserBean userBean = new UserBean();
			userBean.setUserId(userId);
			userBean.setUserName(userName);
			userBean.setNickName(nickName);
			userBean.setTotalBalance(totalBalance);
			userBean.setTotalVisitors(totalVisitors);
			userBean.setTotalSaleNum(totalSaleNum);
			userBean.setTotalSaleAmt(totalSaleAmt);
			userBean.setToken(token);
			userBean.setAppUrl(appUrl);
			userBean.setPhoneNumber(phoneNumber);
			userBean.setRongCloudToken(rongCloudToken);
			userBean.setShopInfo(shopInfo);
			userBean.setOldFlag(oldFlag);
			userBean.setPayFlag(payFlag);
			userBean.setDelFlag(delFlag);

			users.add(userBean);
		}
		return users;
	}

	// ---------------------------------订单-----------------------------------------------

	/**
	 * 订单列表信息解析 order
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<OrderInfo> parseOrders(JSONArray jsonArray) {
		// Produces flat order summaries. This parser fills userId, commName, commPic, comQuantity,
		// nickName and rulegrName on OrderInfo, which parseOrdersWithDetails does not, so a
		// consumer must know which parser built a given OrderInfo.
		List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
		orderInfos.clear();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String userId = jsonObject.optString("userId");
			String shopId = jsonObject.optString("shopId");
			String commName = jsonObject.optString("commName");
			String commPic = jsonObject.optString("commPic");
			String orderStatus = jsonObject.optString("orderStatus");
			String orderStatusStr = jsonObject.optString("orderStatusStr");
			// The key here is all lowercase, "sellprice", while other parsers read "sellPrice".
			// Each key must keep the casing its endpoint sends, because a mismatch quietly yields
			// "".
			String sellprice = jsonObject.optString("sellprice");
			String comQuantity = jsonObject.optString("comQuantity");
			String nickName = jsonObject.optString("nickName");
			String createDate = jsonObject.optString("createDate");
			String rulegrName = jsonObject.optString("rulegrName");

			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setId(id);
			orderInfo.setUserId(userId);
			orderInfo.setShopId(shopId);
			orderInfo.setCommName(commName);
			orderInfo.setCommPic(commPic);
			orderInfo.setOrderStatus(orderStatus);
			orderInfo.setOrderStatusStr(orderStatusStr);
			orderInfo.setSellprice(sellprice);
			orderInfo.setComQuantity(comQuantity);
			orderInfo.setNickName(nickName);
			orderInfo.setCreateDate(createDate);
			orderInfo.setRulegrName(rulegrName);

			orderInfos.add(orderInfo);
		}
		return orderInfos;
	}

	/**
	 * 带详情的订单列表信息解析 orderList
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<OrderInfo> parseOrdersWithDetails(JSONArray jsonArray) {
		// Each element yields an OrderInfo with three nested lists: items, receivers and transit
		// steps. Every nested list is non-null and is empty when its array is missing. The arrays
		// themselves are null-checked, but their elements must still be objects.
		List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String orderStatus = jsonObject.optString("orderStatus");
			String orderStatusStr = jsonObject.optString("orderStatusStr");
			String memo = jsonObject.optString("memo");
			String createDate = jsonObject.optString("createDate");
			String shopId = jsonObject.optString("shopId");
			String orderAmount = jsonObject.optString("orderAmount");
			String shopName = jsonObject.optString("shopName");
			String deliveryFee = jsonObject.optString("deliveryFee");

			JSONArray orderItemJsonArray = jsonObject.optJSONArray("orderItem");
			List<OrderItem> orderItems = new ArrayList<OrderItem>();
			if (orderItemJsonArray != null) {
				int itemLength = orderItemJsonArray.length();
				for (int j = 0; j < itemLength; j++) {
					JSONObject itemJsonObject = orderItemJsonArray.optJSONObject(j);
					String commId = itemJsonObject.optString("commId");
					String commoidtyPicture = itemJsonObject.optString("commoidtyPicture");
					String sellPrice = itemJsonObject.optString("sellPrice");
					String comQuantity = itemJsonObject.optString("comQuantity");
					// The per-item deliveryFee is kept on each OrderItem, separate from the
					// order-level deliveryFee read above. Nothing here sums or compares the two.
					String itemDeliveryFee = itemJsonObject.optString("deliveryFee");
					String commName = itemJsonObject.optString("commName");
					String rulegrName = itemJsonObject.optString("rulegrName");

					OrderItem item = new OrderItem();
					item.setCommId(commId);
					item.setCommoidtyPicture(commoidtyPicture);
					item.setSellPrice(sellPrice);
					item.setComQuantity(comQuantity);
					item.setDeliveryFee(itemDeliveryFee);
					item.setCommName(commName);
					item.setRulegrName(rulegrName);
					orderItems.add(item);
				}
			}

			// "receiverInfo" is read as an array, so every receiver entry is kept in the order the
			// server lists it.
			JSONArray receiverInfoJsonArray = jsonObject.optJSONArray("receiverInfo");
			List<OrderReceiverInfo> orderReceiverInfos = new ArrayList<OrderReceiverInfo>();
			if (receiverInfoJsonArray != null) {
				int recevierLength = receiverInfoJsonArray.length();
				for (int j = 0; j < recevierLength; j++) {
					JSONObject receiverJsonObject = receiverInfoJsonArray.optJSONObject(j);
					String receiverName = receiverJsonObject.optString("receiverName");
					String receiverTel = receiverJsonObject.optString("receiverTel");
					String receiverAddr = receiverJsonObject.optString("receiverAddr");
					String receiverZip = receiverJsonObject.optString("receiverZip");
					OrderReceiverInfo orderReceiverInfo = new OrderReceiverInfo();
					orderReceiverInfo.setReceiverName(receiverName);
					orderReceiverInfo.setReceiverTel(receiverTel);
					orderReceiverInfo.setReceiverAddr(receiverAddr);
					orderReceiverInfo.setReceiverZip(receiverZip);
					orderReceiverInfos.add(orderReceiverInfo);
				}
			}

			// Transit steps are kept in server order. They are not sorted by "time", which stays a
			// plain string.
			JSONArray transitInfoJsonArray = jsonObject.optJSONArray("transitInfo");
			List<OrderTransitInfo> orderTransitInfos = new ArrayList<OrderTransitInfo>();
			if (transitInfoJsonArray != null) {
				int transitLength = transitInfoJsonArray.length();
				for (int j = 0; j < transitLength; j++) {
					JSONObject transitJsonObject = transitInfoJsonArray.optJSONObject(j);
					String time = transitJsonObject.optString("time");
					String context = transitJsonObject.optString("context");
					String company = transitJsonObject.optString("company");
					String logisticsNu = transitJsonObject.optString("logisticsNu");
					String companyPic = transitJsonObject.optString("companyPic");
					OrderTransitInfo orderTransitInfo = new OrderTransitInfo();
					orderTransitInfo.setTime(time);
					orderTransitInfo.setContext(context);
					orderTransitInfo.setCompany(company);
					orderTransitInfo.setCompanyPic(companyPic);
					orderTransitInfo.setLogisticsNu(logisticsNu);
					orderTransitInfos.add(orderTransitInfo);
				}
			}

			// Only the order-level fields read above are set here. The summary fields that
			// parseOrders fills stay at whatever defaults OrderInfo gives them.
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setId(id);
			orderInfo.setOrderStatus(orderStatus);
			orderInfo.setOrderStatusStr(orderStatusStr);
			orderInfo.setMemo(memo);
			orderInfo.setCreateDate(createDate);
			orderInfo.setShopId(shopId);
			orderInfo.setOrderAmount(orderAmount);
			orderInfo.setShopName(shopName);
			orderInfo.setOrderItems(orderItems);
			orderInfo.setOrderReceiverInfos(orderReceiverInfos);
			orderInfo.setOrderTransitInfos(orderTransitInfos);
			orderInfo.setDeliveryFee(deliveryFee);
			orderInfos.add(orderInfo);
		}
		return orderInfos;
	}

	// ---------------------------------排行榜-----------------------------------------------

	/**
	 * 店铺排行榜信息解析
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<ShopInfo> parseShopRankings(JSONArray jsonArray) {
		// Rankings, visitor counts, sales volumes and income are copied as strings. Any ordering
		// of the shops comes from the server's array order, not from these values.
		List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String shopId = jsonObject.optString("shopId");
			String thirtyDaysEarningsRanking = jsonObject.optString("thirtyDaysEarningsRanking");
			String thirtyDaysPopularityRanking = jsonObject.optString("thirtyDaysPopularityRanking");
			// The key "thirtyDaysSallyRanking" is read as spelled, matching its setter.
			String thirtyDaysSallyRanking = jsonObject.optString("thirtyDaysSallyRanking");
			String accumulatedIncome = jsonObject.optString("accumulatedIncome");
			String thirtyDaysVisitors = jsonObject.optString("thirtyDaysVisitors");
			String thirtyDaysSalesVolume = jsonObject.optString("thirtyDaysSalesVolume");
			String shopCount = jsonObject.optString("shopCount");
			ShopInfo shopInfo = new ShopInfo();
			shopInfo.setShopId(shopId);
			shopInfo.setThirtyDaysEarningsRanking(thirtyDaysEarningsRanking);
			shopInfo.setThirtyDaysPopularityRanking(thirtyDaysPopularityRanking);
			shopInfo.setThirtyDaysSalesVolume(thirtyDaysSalesVolume);
			shopInfo.setThirtyDaysSallyRanking(thirtyDaysSallyRanking);
			shopInfo.setAccumulatedIncome(accumulatedIncome);
			shopInfo.setThirtyDaysVisitors(thirtyDaysVisitors);
			shopInfo.setShopCount(shopCount);
			shopInfos.add(shopInfo);
		}
		return shopInfos;
	}

	/**
	 * shopList
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<ShopInfo> parseShopList(JSONArray jsonArray) {
		// This fills a different subset of ShopInfo than parseShopRankings: name, ranking, income,
		// visitors, sales volume, avatar and URLs. Fields not read here keep ShopInfo's defaults.
		List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
		shopInfos.clear();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String shopId = jsonObject.optString("shopId");
			String shopName = jsonObject.optString("shopName");
			String ranking = jsonObject.optString("ranking");
			String shopIncome = jsonObject.optString("shopIncome");
			// The "shopVisitors" value goes to setShopVisitors here, while parseShops stores the
			// same key through setTotalVisits. Consumers must read the getter that matches the
			// parser they used.
			String shopVisitors = jsonObject.optString("shopVisitors");
			String shopSalesVolume = jsonObject.optString("shopSalesVolume");
			String shopAvatar = jsonObject.optString("shopAvatar");
			String shopUrl = jsonObject.optString("shopUrl");
			String appUrl = jsonObject.optString("appUrl");

			ShopInfo shopInfo = new ShopInfo();
			shopInfo.setShopId(shopId);
			shopInfo.setShopName(shopName);
			shopInfo.setRanking(ranking);
			shopInfo.setShopIncome(shopIncome);
			shopInfo.setShopVisitors(shopVisitors);
			shopInfo.setShopSalesVolume(shopSalesVolume);
			shopInfo.setShopAvatar(shopAvatar);
			shopInfo.setShopUrl(shopUrl);
			shopInfo.setAppUrl(appUrl);
			shopInfos.add(shopInfo);
		}
		return shopInfos;
	}

	/**
	 * 我的客戶信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<CustomerInfo> parseCustomers(JSONArray jsonArray) {

		// Each element yields a CustomerInfo with five string fields.
		List<CustomerInfo> customerInfos = new ArrayList<CustomerInfo>();
		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject customerObject = jsonArray.optJSONObject(i);
			// The customer's own id comes from the "userId" key.
			String customerId = customerObject.optString("userId");
			String shopId = customerObject.optString("shopId");
			String customerName = customerObject.optString("customerName");
			// The key "totalCosumtpn" differs in letter order from the setter name
			// setTotalCosumptn. The key must stay as the server sends it, or the total silently
			// becomes "".
			String totalCosumptns = customerObject.optString("totalCosumtpn");
			String customerImg = customerObject.optString("customerImg");

			CustomerInfo customerInfo = new CustomerInfo();
			customerInfo.setUserId(customerId);
			customerInfo.setShopId(shopId);
			customerInfo.setCustomerName(customerName);
			customerInfo.setTotalCosumptn(totalCosumptns);
			customerInfo.setCustomerImg(customerImg);

			customerInfos.add(customerInfo);
		}
		return customerInfos;
	}

	/**
	 * 手机号、验证码以及用户Id信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<PhoneCodeInfo> parsePhoneCodes(JSONArray jsonArray) {

		// Each element yields a PhoneCodeInfo holding userId, phoneNumber and securityCode. The
		// values are copied verbatim, with no format or length checks.
		List<PhoneCodeInfo> phoneNumberAndCodes = new ArrayList<PhoneCodeInfo>();
		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject phoneCodeObject = jsonArray.optJSONObject(i);
			String userId = phoneCodeObject.optString("userId");
			String phoneNumber = phoneCodeObject.optString("phoneNumber");
			String securityCode = phoneCodeObject.optString("securityCode");

			PhoneCodeInfo phoneCodeInfo = new PhoneCodeInfo();
			phoneCodeInfo.setUserId(userId);
			phoneCodeInfo.setPhoneNumber(phoneNumber);
			phoneCodeInfo.setSecurityCode(securityCode);

			phoneNumberAndCodes.add(phoneCodeInfo);
		}
		return phoneNumberAndCodes;
	}

	/**
	 * 反馈的信用认证结果
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<CreditAuthResultInfo> parseCreditAuthResults(JSONArray jsonArray) {

		// Reads the same content, creditId and creditOrderId keys as parseRespInfos, and
		// additionally creditStatus. The status is kept as the server's string, not interpreted.
		List<CreditAuthResultInfo> creditAuthResultInfos = new ArrayList<CreditAuthResultInfo>();
		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject creditObject = jsonArray.optJSONObject(i);
			String creditId = creditObject.optString("creditId");
			String creditOrderId = creditObject.optString("creditOrderId");
			String content = creditObject.optString("content");
			String creditStatus = creditObject.optString("creditStatus");

			CreditAuthResultInfo creditAuthResultInfo = new CreditAuthResultInfo();
			creditAuthResultInfo.setCreditId(creditId);
			creditAuthResultInfo.setCreditOrderId(creditOrderId);
			creditAuthResultInfo.setContent(content);
			creditAuthResultInfo.setCreditStatus(creditStatus);

			creditAuthResultInfos.add(creditAuthResultInfo);
		}
		return creditAuthResultInfos;
	}

	/**
	 * 商品上架结果信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<GoodsShelvesResult> parseGoodsShelves(JSONArray jsonArray) {

		// Both "messageContent" and "content" are read and stored as separate fields; neither
		// replaces the other when one is empty.
		List<GoodsShelvesResult> goodsShelvesInfos = new ArrayList<GoodsShelvesResult>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject goodsShelvesObject = jsonArray.optJSONObject(i);
			String userId = goodsShelvesObject.optString("userId");
			String commId = goodsShelvesObject.optString("commId");
			String shopId = goodsShelvesObject.optString("shopId");
			String messageContent = goodsShelvesObject.optString("messageContent");
			String content = goodsShelvesObject.optString("content");

			GoodsShelvesResult goodsShelvesResult = new GoodsShelvesResult();
			goodsShelvesResult.setUserId(userId);
			goodsShelvesResult.setCommId(commId);
			goodsShelvesResult.setShopId(shopId);
			goodsShelvesResult.setMessageContent(messageContent);
			goodsShelvesResult.setContent(content);

			goodsShelvesInfos.add(goodsShelvesResult);
		}
		return goodsShelvesInfos;
	}

	// ---------------------------------店铺-----------------------------------------------

	/**
	 * shop 获取店铺的信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<ShopInfo> parseShops(JSONArray jsonArray) {
		// Each element yields a ShopInfo describing one shop's profile page: avatar, background,
		// description, certification status, level, visitor count and subdomain.
		List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();

		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject shopObject = jsonArray.optJSONObject(i);
			// The shop's id is read from "id" rather than "shopId" and stored through setShopId.
			// ShopInfo.getShopId therefore holds the shop id whichever parser filled it.
			String id = shopObject.optString("id");
			String shopAvatar = shopObject.optString("shopAvatar");
			String shopBackUrl = shopObject.optString("shopBackUrl");
			String shopName = shopObject.optString("shopName");
			String shopDesc = shopObject.optString("shopDesc");
			String certStatus = shopObject.optString("certStatus");
			String level = shopObject.optString("level");
			String shopVisitors = shopObject.optString("shopVisitors");
			String subdomain = shopObject.optString("subdomain");

			ShopInfo shopInfo = new ShopInfo();
			shopInfo.setShopId(id);
			shopInfo.setShopAvatar(shopAvatar);
			shopInfo.setShopBackUrl(shopBackUrl);
			shopInfo.setShopName(shopName);
			shopInfo.setShopDesc(shopDesc);
			shopInfo.setCertStatus(certStatus);
			shopInfo.setLevel(level);
			// Unlike parseShopList, the "shopVisitors" value lands in totalVisits here.
			shopInfo.setTotalVisits(shopVisitors);
			shopInfo.setSubdomain(subdomain);
			shopInfos.add(shopInfo);
		}
		return shopInfos;
	}

	/**
	 * 店铺封面（实体对象）
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<ShopCover> parseShopCovers(JSONArray jsonArray) {

		// Covers keep the server's array order. picSort is copied as a string and not used to
		// reorder the list.
		List<ShopCover> shopCovers = new ArrayList<ShopCover>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject cloverObject = jsonArray.optJSONObject(i);
			String id = cloverObject.optString("id");
			String type = cloverObject.optString("type");
			String picUrl = cloverObject.optString("picUrl");
			String picSort = cloverObject.optString("picSort");

			ShopCover shopCover = new ShopCover();
			shopCover.setId(id);
			shopCover.setType(type);
			shopCover.setPicUrl(picUrl);
			shopCover.setPicSort(picSort);
			shopCovers.add(shopCover);
		}
		return shopCovers;
	}

	// ---------------------------------其他-----------------------------------------------

	/**
	 * 所有版本
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<AppVersionInfo> parseAppVersions(JSONArray jsonArray) {
		// Every version entry is kept. Choosing which one applies, or comparing versionNum values,
		// is left to the caller, since the numbers stay strings.
		List<AppVersionInfo> appVersionInfos = new ArrayList<AppVersionInfo>();

		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject appVersionObject = jsonArray.optJSONObject(i);
			String id = appVersionObject.optString("id");
			String versionNum = appVersionObject.optString("versionNum");
			String flag = appVersionObject.optString("flag");
			String newVersion = appVersionObject.optString("newVersion");
			String type = appVersionObject.optString("type");
			String updateAddr = appVersionObject.optString("updateAddr");

			AppVersionInfo appVersionInfo = new AppVersionInfo();
			appVersionInfo.setId(id);
			appVersionInfo.setVersionNum(versionNum);
			appVersionInfo.setFlag(flag);
			appVersionInfo.setNewVersion(newVersion);
			appVersionInfo.setType(type);
			appVersionInfo.setUpdateAddr(updateAddr);
			appVersionInfos.add(appVersionInfo);
		}
		return appVersionInfos;
	}

	/**
	 * 信用认证返回的信息列表
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<RespInfo> parseRespInfos(JSONArray jsonArray) {
		// Each element yields a RespInfo with three string fields. Unlike parseCreditAuthResults,
		// this parser does not read creditStatus.
		List<RespInfo> respInfos = new ArrayList<RespInfo>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject respObject = jsonArray.optJSONObject(i);
			String content = respObject.optString("content");
			String creditId = respObject.optString("creditId");
			String creditOrderId = respObject.optString("creditOrderId");

			RespInfo respInfo = new RespInfo();
			respInfo.setContent(content);
			respInfo.setCreditId(creditId);
			respInfo.setCreditOrderId(creditOrderId);

			respInfos.add(respInfo);
		}

		return respInfos;
	}

	public static final String BALANCE_LOG = "balanceLog";

	/**
	 * 首页消息排序 sort
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<MessageSort> parseMessageSorts(JSONArray jsonArray) {
		// Each element yields a MessageSort with type, typeName, title, date and readCount.
		// readCount stays a string, and the list keeps server order.
		List<MessageSort> messageSorts = new ArrayList<MessageSort>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String type = jsonObject.optString("type");
			String typeName = jsonObject.optString("typeName");
			String title = jsonObject.optString("title");
			// The key read here is "creatDate", without the second "e", while parseMessages reads
			// "createDate". Both end up in a createDate field.
			String createDate = jsonObject.optString("creatDate");
			String readCount = jsonObject.optString("readCount");

			MessageSort messageSort = new MessageSort();
			messageSort.setType(type);
			messageSort.setTypeName(typeName);
			messageSort.setTitle(title);
			messageSort.setCreateDate(createDate);
			messageSort.setReadCount(readCount);

			messageSorts.add(messageSort);
		}
		return messageSorts;
	}

	/**
	 * 消息列表的信息封装（实体对象）
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<MessageBean> parseMessages(JSONArray jsonArray) {
		// Each element yields a MessageBean combining message fields with product fields such as
		// price, brokerage, selling point and distribution count.
		List<MessageBean> messageBeans = new ArrayList<MessageBean>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String id = jsonObject.optString("id");
			String type = jsonObject.optString("type");
			String title = jsonObject.optString("title");
			String commId = jsonObject.optString("commId");
			String mContent = jsonObject.optString("mContent");
			String linkUrl = jsonObject.optString("linkUrl");
			// Here "key" is read as a plain string, whereas the home-page parsers treat "key" as
			// an array and build a LinkUrlParam from it. If the server sent an array, optString
			// would return its JSON text.
			String key = jsonObject.optString("key");
			String createDate = jsonObject.optString("createDate");
			// The key "delFalg" is read as spelled and stored through setDelFalg.
			String delFalg = jsonObject.optString("delFalg");
			String readStatus = jsonObject.optString("readStatus");
			String picUrl = jsonObject.optString("picUrl");
			String sellPrice = jsonObject.optString("sellPrice");
			String brokerage = jsonObject.optString("brokerage");
			String sellPoint = jsonObject.optString("sellPoint");
			String distributeNum = jsonObject.optString("distributeNum");

			MessageBean messageBean = new MessageBean();
			messageBean.setSellPrice(sellPrice);
			messageBean.setBrokerage(brokerage);
			messageBean.setOneWord(sellPoint);
			messageBean.setDistributeNum(distributeNum);
			messageBean.setId(id);
			messageBean.setTitle(title);
			messageBean.setCommId(commId);
			messageBean.setmContent(mContent);
			messageBean.setKey(key);
			messageBean.setType(type);
			messageBean.setLinkUrl(linkUrl);
			messageBean.setCreateDate(createDate);
			messageBean.setDelFalg(delFalg);
			messageBean.setReadStatus(readStatus);
			messageBean.setPicUrl(picUrl);
			messageBeans.add(messageBean);
		}
		return messageBeans;
	}

	/**
	 * 获取所有已有的 提现账户
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<DepositAccountInfo> parseDepositAccounts(JSONArray jsonArray) {
		// Each element yields a DepositAccountInfo with six string fields, in server order.
		List<DepositAccountInfo> depositAccountInfos = new ArrayList<DepositAccountInfo>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject depositAccountObject = jsonArray.optJSONObject(i);
			String name = depositAccountObject.optString("name");
			String typeName = depositAccountObject.optString("typeName");
			String nameInfo = depositAccountObject.optString("nameInfo");
			String withdrawId = depositAccountObject.optString("withdrawId");
			// The JSON key is "backShortName", but the value goes to setBankShortName. Only the
			// key must match the server.
			String backShortName = depositAccountObject.optString("backShortName");
			String realName = depositAccountObject.optString("realName");

			DepositAccountInfo depositAccountInfo = new DepositAccountInfo();
			depositAccountInfo.setName(name);
			depositAccountInfo.setTypeName(typeName);
			depositAccountInfo.setNameInfo(nameInfo);
			depositAccountInfo.setWithdrawId(withdrawId);
			depositAccountInfo.setBankShortName(backShortName);
			depositAccountInfo.setRealName(realName);

			depositAccountInfos.add(depositAccountInfo);
		}
		return depositAccountInfos;
	}

	/**
	 * 用户帮助信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<UserHelperBean> parseUserHelpers(JSONArray jsonArray) {

		// Each element yields a UserHelperBean with only linkUrl and contentType; any other keys
		// in the element are ignored.
		List<UserHelperBean> userHelperBeans = new ArrayList<UserHelperBean>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject userHelperBeanObject = jsonArray.optJSONObject(i);
			String linkUrl = userHelperBeanObject.optString("linkUrl");
			String contentType = userHelperBeanObject.optString("contentType");

			UserHelperBean userHelperBean = new UserHelperBean();
			userHelperBean.setLinkUrl(linkUrl);
			userHelperBean.setContentType(contentType);

			userHelperBeans.add(userHelperBean);
		}
		return userHelperBeans;
	}

	// ---------------------------------提现记录-----------------------------------------------

	/**
	 * 查询用户的提现记录
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<DepostRecord> parseDepostRecords(JSONArray jsonArray) {
		// Fills DepostRecord from prefixed date keys and also copies "mcontent".
		// parseDepostRecordList fills the same bean type from unprefixed keys and without
		// mcontent.
		List<DepostRecord> depostRecords = new ArrayList<DepostRecord>();

		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {

			JSONObject depostRecordObject = jsonArray.optJSONObject(i);
			String id = depostRecordObject.optString("id");
			String userId = depostRecordObject.optString("userId");
			String balanceAmount = depostRecordObject.optString("balanceAmount");
			String reason = depostRecordObject.optString("reason");
			// The "tCreateDate" value goes to setCreateDate further down.
			String createDate = depostRecordObject.optString("tCreateDate");
			String totleFee = depostRecordObject.optString("totleFee");
			String tradeId = depostRecordObject.optString("tradeId");
			String isSuccess = depostRecordObject.optString("isSuccess");
			String wdType = depostRecordObject.optString("wdType");
			String title = depostRecordObject.optString("title");
			// The "mCreateDate" value goes to setCreatDatetime further down.
			String creatDatetime = depostRecordObject.optString("mCreateDate");
			String status = depostRecordObject.optString("status");
			String mcontent = depostRecordObject.optString("mcontent");

			DepostRecord depostRecord = new DepostRecord();
			depostRecord.setId(id);
			depostRecord.setUserId(userId);
			depostRecord.setBalanceAmount(balanceAmount);
			depostRecord.setReason(reason);
			depostRecord.setCreatDatetime(creatDatetime);
			depostRecord.setTotleFee(totleFee);
			depostRecord.setTradeId(tradeId);
			depostRecord.setIsSuccess(isSuccess);
			depostRecord.setWdType(wdType);
			depostRecord.setTitle(title);
			depostRecord.setCreateDate(createDate);
			depostRecord.setStatus(status);
			depostRecord.setMcontent(mcontent);
			depostRecords.add(depostRecord);
		}
		return depostRecords;
	}

	/**
	 * 提现记录信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<DepostRecord> parseDepostRecordList(JSONArray jsonArray) {
		// The dates are read from the unprefixed keys, and each is matched to the setter of the
		// same name. "creatDatetime" goes to setCreatDatetime and "createDate" goes to
		// setCreateDate, even though the local variable names are crossed. Keep this pairing when
		// editing.
		List<DepostRecord> depostRecords = new ArrayList<DepostRecord>();

		int length = jsonArray.length();

		for (int i = 0; i < length; i++) {

			JSONObject depostRecordObject = jsonArray.optJSONObject(i);
			String id = depostRecordObject.optString("id");
			String userId = depostRecordObject.optString("userId");
			String balanceAmount = depostRecordObject.optString("balanceAmount");
			String reason = depostRecordObject.optString("reason");
			// This local is named createDate but holds the "creatDatetime" value; it is passed to
			// setCreatDatetime.
			String createDate = depostRecordObject.optString("creatDatetime");
			String totleFee = depostRecordObject.optString("totleFee");
			String tradeId = depostRecordObject.optString("tradeId");
			String isSuccess = depostRecordObject.optString("isSuccess");
			String wdType = depostRecordObject.optString("wdType");
			String title = depostRecordObject.optString("title");
			// This local is named creatDatetime but holds the "createDate" value; it is passed to
			// setCreateDate.
			String creatDatetime = depostRecordObject.optString("createDate");
			String status = depostRecordObject.optString("status");

			DepostRecord depostRecord = new DepostRecord();
			depostRecord.setId(id);
			depostRecord.setUserId(userId);
			depostRecord.setBalanceAmount(balanceAmount);
			depostRecord.setReason(reason);
			depostRecord.setCreatDatetime(createDate);
			depostRecord.setTotleFee(totleFee);
			depostRecord.setTradeId(tradeId);
			depostRecord.setIsSuccess(isSuccess);
			depostRecord.setWdType(wdType);
			depostRecord.setTitle(title);
			depostRecord.setCreateDate(creatDatetime);
			depostRecord.setStatus(status);
			depostRecords.add(depostRecord);
		}
		return depostRecords;
	}

	// ---------------------------------用户反馈-----------------------------------------------

	/**
	 * 用户反馈 列表
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<FeedBackInfo> parseFeedBacks(JSONArray jsonArray) {
		// Each element yields a FeedBackInfo. The user's "suggest" text and the "mcontent" text
		// are kept as separate fields.
		List<FeedBackInfo> feedBackInfos = new ArrayList<FeedBackInfo>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject feedBackObject = jsonArray.optJSONObject(i);
			String title = feedBackObject.optString("title");
			String suggest = feedBackObject.optString("suggest");
			String mcontent = feedBackObject.optString("mcontent");
			String readStatus = feedBackObject.optString("readStatus");
			String createDate = feedBackObject.optString("createDate");

			FeedBackInfo feedBackInfo = new FeedBackInfo();
			feedBackInfo.setTitle(title);
			feedBackInfo.setSuggest(suggest);
			feedBackInfo.setMcontent(mcontent);
			feedBackInfo.setReadStatus(readStatus);
			feedBackInfo.setCreateDate(createDate);
			feedBackInfos.add(feedBackInfo);
		}
		return feedBackInfos;
	}

	// ---------------------------------即将到账-----------------------------------------------

	/**
	 * 获取当前用户的订单信息
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<MsgOrderInfo> parseMsgOrders(JSONArray jsonArray) {
		// Each element yields a MsgOrderInfo that pairs order data (id, dates, price, name,
		// picture, rule group) with totalBrokerage and paymentStatus, all as strings.
		List<MsgOrderInfo> msgOrderInfos = new ArrayList<MsgOrderInfo>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject msgOrderObject = jsonArray.optJSONObject(i);
			// The key "orederId" is read as spelled and stored through setOrederId.
			String orederId = msgOrderObject.optString("orederId");
			String orderCreateDate = msgOrderObject.optString("orderCreateDate");
			String messageCreateDate = msgOrderObject.optString("messageCreateDate");
			String sellPrice = msgOrderObject.optString("sellPrice");
			String commName = msgOrderObject.optString("commName");
			String totalBrokerage = msgOrderObject.optString("totalBrokerage");
			String paymentStatus = msgOrderObject.optString("paymentStatus");
			String comPic = msgOrderObject.optString("comPic");
			String title = msgOrderObject.optString("title");
			String rulegrName = msgOrderObject.optString("rulegrName");

			MsgOrderInfo msgOrderInfo = new MsgOrderInfo();
			msgOrderInfo.setTitle(title);
			msgOrderInfo.setOrederId(orederId);
			msgOrderInfo.setOrderCreateDate(orderCreateDate);
			msgOrderInfo.setMessageCreateDate(messageCreateDate);
			msgOrderInfo.setSellPrice(sellPrice);
			msgOrderInfo.setCommName(commName);
			msgOrderInfo.setTotalBrokerage(totalBrokerage);
			msgOrderInfo.setPaymentStatus(paymentStatus);
			msgOrderInfo.setComPic(comPic);
			msgOrderInfo.setRulegrName(rulegrName);

			msgOrderInfos.add(msgOrderInfo);
		}

		return msgOrderInfos;
	}

	// ---------------------------------百度生成短链接-----------------------------------------------

	/**
	 * 百度生成短链接接口返回数据
	 */
	public static JSONObject parseShortLinkJson(String response) {
		// Returns the whole parsed object rather than a "data" or "result" member, so the caller
		// picks the fields it needs.
		JSONObject jo = null;
		try {
			// The catch covers any Exception, including invalid or null text. On failure jo stays
			// null, and the message goes to Logger.error rather than printStackTrace as in the
			// other helpers.
			jo = new JSONObject(response);
		}
		catch (Exception e) {
			Logger.error(ResponseParser.class, "  调用百度生成短链接 解析返回值  异常。。。" + e.getMessage());
		}
		return jo;
	}
}
