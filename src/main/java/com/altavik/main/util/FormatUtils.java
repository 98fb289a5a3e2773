/*
 * Static helpers that turn raw strings from order data and URLs into display text or yes/no
 * checks. They cover current dates in two patterns, status and payment labels from string
 * resources, paging offsets, numeric, email and phone checks, number formatting through
 * format-string resources, and value extraction from URL paths and queries. Several helpers treat
 * null, the empty string and the literal "null" as missing. formatNumber relies on isNumeric
 * before choosing formatFloat or formatInteger, and getUrlParamValue hands the split query pairs
 * to findParamValue; the only shared state is the static status-code table.
 */
package com.altavik.main.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式化帮助类
 */
public class FormatUtils implements AppConstants {

	// yyyy/MM/dd格式
	public static final String datePatternYMD = "yyyy/MM/dd";

	// dd/MM/yyyy格式
	public static final String datePatternDMY = "dd/MM/yyyy";

	// 待付款/待发货/已发货/订单完成/订单关闭
	private static String[] statusCodes = { "0", "1", "2", "3", "4" };

	/**
	 * 获取当前系统日期，格式为：dd/MM/yyyy
	 * 
	 * @return
	 */
	public static String currentDateDMY() {
		// A new SimpleDateFormat is built on each call, using the device's default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat(datePatternDMY);
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 获取当前系统日期，格式为：yyyy/MM/dd
	 * 
	 * @return
	 */
	public static String currentDateYMD() {
		SimpleDateFormat sdf = new SimpleDateFormat(datePatternYMD);
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 格式化数字（大于999时为999）
	 * 
	 * @param nu
	 * @return
	 */
	public static String capCountText(int nu) {
		// Values up to 999, negatives included, pass through unchanged; anything from 1000 up
		// shows as "999", so 1500 gives "999".
		if (nu < 1000) {
			return "" + nu;
		} else {
			return "999";
		}
	}

	/**
	 * 交易状态（0.待付款 1.待发货 2.已发货 3.完成 4.关闭）
	 * 
	 * @param context
	 * @param status
	 * @return
	 */
	public static String orderStatusText(Context context, String status) {
		String text = "";
		Resources res = context.getResources();
		// statusCodes is matched by index, so its order must stay aligned with these five
		// branches; a null or unlisted status falls through to the fixed literal below rather than
		// to a string resource.
		if (TextUtils.equals(statusCodes[0], status)) {
			text += res.getString(R.string.to_be_payment);
		} else if (TextUtils.equals(statusCodes[1], status)) {
			text += res.getString(R.string.to_be_deliver_goods);
		} else if (TextUtils.equals(statusCodes[2], status)) {
			text += res.getString(R.string.had_deliver_goods);
		} else if (TextUtils.equals(statusCodes[3], status)) {
			text += res.getString(R.string.order_status_completed);
		} else if (TextUtils.equals(statusCodes[4], status)) {
			text += res.getString(R.string.order_status_closed);
		} else {
			text = "未知状态";
		}
		return text;
	}

	/**
	 * 支付方式（1：支付宝 ;2：银联 ;3：微信）
	 * 
	 * @param context
	 * @param paymentType
	 * @return
	 */
	public static String paymentTypeText(Context context, String paymentType) {
		String text = "";
		Resources res = context.getResources();
		// An unrecognised or null payment type leaves the result empty.
		if (TextUtils.equals(paymentType, "3")) {
			text += res.getString(R.string.payment_type_weixin);
		} else if (TextUtils.equals(paymentType, "1")) {
			text += res.getString(R.string.payment_type_alipay);
		} else if (TextUtils.equals(paymentType, "2")) {
			text += res.getString(R.string.payment_type_unionpay);
		}
		return text;
	}

	/**
	 * 字段是否为空（包括"null"字符串）
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isNullOrEmptyOrNullLiteral(String text) {
		if (TextUtils.isEmpty(text)) {
			return true;
		} else {
			// The "null" comparison is case-sensitive, so "NULL" counts as present.
			return TextUtils.equals("null", text);
		}
	}

	/**
	 * 计算从第几个数据开始
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static String computeOffset(int pageIndex, int pageSize) {
		// Equivalent to (pageIndex - 1) * pageSize, so pages are 1-based: page 3 with size 10
		// gives "20", page 1 gives "0" and page 0 gives a negative offset.
		int offsetTEN = (pageIndex * pageSize) - pageSize;
		String offset = String.valueOf(offsetTEN);
		return offset;
	}

	/**
	 * 是否为数字
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isNumeric(String text) {
		// Accepts an optional sign followed by digits with an optional fraction ("12", "-3.5") or
		// a bare fraction (".5"); "1.", "1e3" and "1,000" are rejected, and null or empty input
		// returns false.
		return TextUtils.isEmpty(text) ? false : text
				.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	/**
	 * 是否为Email
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isEmail(String text) {
		String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pa = Pattern.compile(pattern);
		Matcher ma = pa.matcher(text);
		return ma.matches();
	}

	/**
	 * 是否为手机号码
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isPhoneNumber(String text) {
		// Exactly 11 digits starting with 1; spaces, a leading + or a country code make it fail.
		String pattern = "1[0-9]{10}";
		Pattern pa = Pattern.compile(pattern);
		Matcher ma = pa.matcher(text);
		return ma.matches();
	}

	/**
	 * 格式化数字(整型或浮点型)，非数字则为空字符
	 * 
	 * @param res
	 * @param resTagId
	 * @param param
	 * @return
	 */
	public static String formatNumber(Resources res, int resTagId,
			String param) {
		String result = "";
		if (TextUtils.isEmpty(param)) {
			result = "";
		} else {
			if (isNumeric(param) == false) {
				result = "";
			} else {
				// A decimal point picks the float path, so "3.50" goes to formatFloat and "42" to
				// formatInteger; an integer beyond int range makes Integer.valueOf throw
				// NumberFormatException.
				if (param.contains(".")) {
					result = formatFloat(res, resTagId, param);
				} else {
					result = formatInteger(res, resTagId, param);
				}
			}
		}
		return result;
	}

	/**
	 * 转换为Float，为空或"null"则为0f
	 * 
	 * @param param
	 * @return
	 */
	public static float parseFloatOrZero(String param) {
		// Any other text goes to Float.valueOf, which throws NumberFormatException for non-numeric
		// input such as "abc".
		return (TextUtils.isEmpty(param)||TextUtils.equals(param, "null")) ? 0f : Float
				.valueOf(param);
	}

	/**
	 * 转换为Int，为空或"null"则为0
	 * 
	 * @param param
	 * @return
	 */
	public static int parseIntOrZero(String param) {
		// Decimals are not accepted here: "3.5" reaches Integer.valueOf and throws
		// NumberFormatException.
		return (TextUtils.isEmpty(param)||TextUtils.equals(param, "null")) ? 0 : Integer
				.valueOf(param);
	}

	/**
	 * 格式化浮点型，为空或"null"则原样返回
	 * 
	 * @param res
	 * @param resTagId
	 * @param param
	 * @return
	 */
	public static String formatFloat(Resources res, int resTagId, String param) {
		String result = "";
		if (TextUtils.isEmpty(param)||TextUtils.equals(param, "null")) {
			// Missing input comes back as is, so null stays null and "null" stays "null".
			result = param;
		} else {
			float flt = Float.valueOf(param);
			// The resource string is the format pattern and must take one float argument; with a
			// pattern of "%.2f", "3.456" gives "3.46".
			result = String.format(res.getString(resTagId), flt);
		}
		return result;
	}

	/**
	 * 格式化整型值，为空或"null"则原样返回
	 * 
	 * @param res
	 * @param resTagId
	 * @param param
	 * @return
	 */
	public static String formatInteger(Resources res, int resTagId, String param) {
		String result = "";
		Integer iParam = 0;
		if (TextUtils.isEmpty(param)||TextUtils.equals(param, "null")) {
			result = param;
		} else {
			iParam = Integer.valueOf(param);
			result = String.format(res.getString(resTagId), iParam);
		}
		return result;
	}

	/**
	 * 格式化整型值
	 * 
	 * @param res
	 * @param resTagId
	 * @param integer
	 * @return
	 */
	public static String formatIntValue(Resources res, int resTagId,
			int integer) {
		String result = String.format(res.getString(resTagId), integer);
		return result;
	}

	/**
	 * 格式化2个整数
	 * 
	 * @param res
	 * @param resTagId
	 * @param ints
	 * @return
	 */
	public static String formatTwoIntegers(Resources res, int resTagId,
			String... ints) {
		Integer int1 = 0;
		Integer int2 = 0;
		// At least two arguments are required because both ints[0] and ints[1] are read; a missing
		// or "null" entry becomes 0, so ("3", null) formats 3 and 0.
		if (TextUtils.isEmpty(ints[0])||TextUtils.equals(ints[0], "null")) {
			int1 = 0;
		} else {
			int1 = Integer.valueOf(ints[0]);
		}
		if (TextUtils.isEmpty(ints[1])||TextUtils.equals(ints[1], "null")) {
			int2 = 0;
		} else {
			int2 = Integer.valueOf(ints[1]);
		}
		String result = String.format(res.getString(resTagId), int1, int2);
		return result;
	}

	/**
	 * 提取Url片段（倒数第二段）
	 * 
	 * @param url
	 *            Url链接
	 * @param regx
	 *            Url中须包含的文本
	 * @return
	 */
	public static String extractUrlSegment(String url, String regx) {
		String segment = "";
		if (TextUtils.isEmpty(url)) {
			segment = "";
		} else {
			// regx is matched as plain text through String.contains, not as a regular expression.
			if (containsText(url, regx) == false) {
				segment = "";
			} else {
				String[] urlTokener = url.split("/");
				int length = urlTokener.length;
				// 循环输出
				for (int i = 0; i < urlTokener.length; i++) {
					Logger.error(FormatUtils.class, "getParamValueForUrl()  urlTokener " + i
							+ " = " + urlTokener[i]);
				}
				if (urlTokener.length > 2 && urlTokener[length - 2] != null) {
					segment = urlTokener[length - 2];
				} else {
					segment = "";
				}
			}
		}
		return segment;
	}

	/**
	 * #替换为zzzz
	 * 
	 * @param param
	 * @return
	 */
	public static String escapeHash(String param) {
		String result = null;
		// Empty input returns null rather than the empty string; otherwise every # becomes zzzz,
		// so "a#b" gives "azzzzb".
		if (TextUtils.isEmpty(param)) {
			result = null;
		} else {
			if (param.contains("#")) {
				result = param.replace("#", "zzzz");
			} else {
				result = param;
			}
		}
		return result;
	}

	/**
	 * 提取Url中指定参数的值
	 * 
	 * @param url
	 *            Url链接
	 * @param matchSegment
	 *            Url中须包含的文本
	 * @param param
	 *            参数名
	 * @return
	 */
	public static String getUrlParamValue(String url, String matchSegment, String param) {
		String value = "";
		if (TextUtils.isEmpty(url)) {
			value = "";
		} else {
			if (url.contains(matchSegment) == false) {
				value = "";
			} else {
				if (url.contains("?")) {
					// Only the text between the first and second ? is used as the query, so
					// "p?x=1?y=2" searches only "x=1".
					String[] params = url.split("\\?");
					if (params == null || params.length < 2) {
						value = "";
					} else {
						String query = params[1];
						if (TextUtils.isEmpty(query)) {
							value = "";
						} else {
							// This substring test is only a quick filter; findParamValue then
							// requires an exact name= prefix, so asking for "id" in "uid=5" passes
							// here but still returns empty.
							if (query.contains(param) == false) {
								value = "";
							} else {
								// 提取参数值
								String[] pairs = query.split("&");
								if (pairs == null || pairs.length <= 0) {
									value = "";
								} else {
									value = findParamValue(pairs, param);
								}
							}
						}
					}
				} else {
					value = "";
				}
			}
		}
		return value;
	}

	/**
	 * 判断文本是否包含目的文本
	 * 
	 * @param text
	 * @param matchSegment
	 * @return
	 */
	public static boolean containsText(String text, String matchSegment) {
		return text.contains(matchSegment);
	}

	/**
	 * 循环提取参数值
	 * 
	 * @param pairs
	 * @param findParam
	 * @return
	 */
	public static String findParamValue(String[] pairs, String findParam) {
		String value = "";
		if (pairs == null) {
			value = "";
		} else if (pairs.length == 0) {
			value = "";
		} else {
			for (String pair : pairs) {
				// The first pair with a non-empty value wins: "id=" is skipped because split drops
				// the trailing empty piece, and "t=a=b" yields only "a" since the value stops at
				// the next =. Values are not URL-decoded.
				if (pair.startsWith(findParam + "=")) {
					String[] valueToken = pair.split("=");
					if (valueToken.length >= 2 && valueToken[1] != null) {
						value = valueToken[1];
						break;
					}
				}
			}
		}
		return value;
	}

	/**
	 * List数据转换为String
	 * 
	 * @param data
	 * @param c 分隔符
	 * @return
	 */
	public static String joinList(List<String> data, String c) {
		// Null or empty input returns null, not an empty string; the separator goes only between
		// items, so [a, b, c] with "," gives "a,b,c".
		if (data == null || data.size() == 0) {
			return null;
		}
		int len = data.size();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			if (i == len - 1) {
				builder.append(data.get(i));
			} else {
				builder.append(data.get(i)).append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * 提取//之后的内容
	 * @param param
	 * @return
	 */
	public static String extractAfterDoubleSlash(String param){
		String result = "";
		if (TextUtils.isEmpty(param)) {
			result = "";
		} else {
			if (param.contains("//")) {
				String[] params = param.split("//");
				if(params.length > 1){
					result = params[1];
				}
			}else{
				result = param;
			}
		}
		return result;
	}
	
	/**
	 * 解密
	 * @param encryptText
	 * @return
	 */
	public static String decryptText(String encryptText ){
		String result = "";
		try {
			result = new DesCipher().encryptToHex(encryptText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 加密
	 * @param encryptText
	 * @return
	 */
	public static String encryptText(String encryptText ){
		String result = "";
		try {
			result = new DesCipher().decryptFromHex(encryptText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
