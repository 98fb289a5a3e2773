package com.altavik.main.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 身份证号码校验: a Chinese resident identity card number is valid when it has 18 characters (17
 * digits and an ISO 7064 mod 11-2 check character, 0-9 or X) or the old 15 digits, and its birth
 * date is a real date.
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public boolean validate(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.matches("\\d{17}[0-9Xx]")) {
			return isDate(idCard.substring(6, 14), "yyyyMMdd")
					&& Character.toUpperCase(idCard.charAt(17)) == checkCode(idCard);
		}
		if (idCard.matches("\\d{15}")) {
			return isDate("19" + idCard.substring(6, 12), "yyyyMMdd");
		}
		return false;
	}

	private static char checkCode(String idCard) {
		int sum = 0;
		for (int i = 0; i < WEIGHTS.length; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11);
	}

	private static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
