/*
 * Null-tolerant string helpers plus regex checks for form fields such as phone, password, plate,
 * SMS code, mileage and activation code. Each validator goes through matches, which rejects null
 * and requires the whole string to fit the pattern.
 */
package com.ym.ecpark.commons.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类：判空、转换，以及注册、登录、车辆信息等输入项的格式校验
 */
public class StringUtil {

	/**
	 * 判断字符串是否为空（null 或 ""）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断字符串是否不为空
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 字符串转为整数，为空或不是整数时返回0
	 */
	public static int strToInt(String str) {
		int value = 0;
		try {
			if (isNotEmpty(str)) {
				// Trims first, so " 42 " gives 42; overflow or non-digits fall back to 0, so 0
				// cannot tell a bad value from a real zero.
				value = Integer.parseInt(str.trim());
			}
		} catch (NumberFormatException e) {
			value = 0;
		}
		return value;
	}

	/**
	 * 去掉首尾空白，结果为空时返回null
	 */
	public static String trimToNull(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		return s.length() == 0 ? null : s;
	}

	/**
	 * 截取字符串[start, end)，下标超出长度时按长度截取，不抛异常；str为null时返回null
	 */
	public static String substring(String str, int start, int end) {
		if (str == null) {
			return null;
		}
		// Bounds are clamped rather than checked: substring("abc", -1, 10) becomes (0, 3) and
		// gives "abc"; a start past the end gives "".
		if (end > str.length()) {
			end = str.length();
		}
		if (start < 0) {
			start = 0;
		}
		if (start > end) {
			return "";
		}
		return str.substring(start, end);
	}

	/**
	 * 去掉字符串中的空格、回车、换行符、制表符
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* already covers tab, CR and LF, so every whitespace character is removed: "a b\n"
			// becomes "ab".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isPhoneNumber(String mobilNo) {
		return matches("^1[0-9]{10}$", mobilNo);
	}

	/**
	 * 密码：6至16位字母或数字
	 */
	public static boolean isPassword(String password) {
		return matches("^[A-Za-z0-9]{6,16}$", password);
	}

	/**
	 * 车牌号：省份简称 + 字母 + 5位字母或数字，如 粤A12345
	 */
	public static boolean isVehicleNo(String plateNo) {
		return matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5}$", plateNo);
	}

	/**
	 * 短信验证码：6位数字
	 */
	public static boolean isSMSVcode(String vCode) {
		return matches("^[0-9]{6}$", vCode);
	}

	/**
	 * 行驶里程：只能为数字
	 */
	public static boolean isMileage(String mileage) {
		return matches("^[0-9]+$", mileage);
	}

	/**
	 * 激活码：7位数字
	 */
	public static boolean isActivation(String activeCode) {
		return matches("^[0-9]{7}$", activeCode);
	}

	/**
	 * The pattern is compiled on each call; m.matches() needs the whole string to fit, so
	 * "粤A123456" fails the plate check.
	 */
	private static boolean matches(String regex, String str) {
		if (str == null) {
			return false;
		}
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}
}
