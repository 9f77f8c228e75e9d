/*
 * Pins the input validators in StringUtil with accepted values and with near misses just past each
 * length or character rule.
 */
package com.ym.ecpark.commons.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 输入校验规则：注册/登录、验证码、激活码、里程、车牌号
 */
public class StringUtilTest {

	@Test
	public void phoneNumberIsElevenDigitsStartingWithOne() {
		assertTrue(StringUtil.isPhoneNumber("13800138000"));
		// Ten digits and twelve digits both fail, as do a leading 2 and a letter. Null is rejected
		// rather than throwing.
		assertFalse(StringUtil.isPhoneNumber("1380013800"));
		assertFalse(StringUtil.isPhoneNumber("138001380001"));
		assertFalse(StringUtil.isPhoneNumber("23800138000"));
		assertFalse(StringUtil.isPhoneNumber("1380013800a"));
		assertFalse(StringUtil.isPhoneNumber(null));
	}

	@Test
	public void passwordIsSixToSixteenLettersOrDigits() {
		assertTrue(StringUtil.isPassword("abc123"));
		assertTrue(StringUtil.isPassword("Abcdef1234567890"));
		// Five and seventeen characters sit just outside the 6 to 16 range. A space and Chinese
		// characters are rejected.
		assertFalse(StringUtil.isPassword("abc12"));
		assertFalse(StringUtil.isPassword("Abcdef12345678901"));
		assertFalse(StringUtil.isPassword("abc 123"));
		assertFalse(StringUtil.isPassword("密码123456"));
	}

	@Test
	public void codesAndMileageAreDigitsOfTheirLength() {
		assertTrue(StringUtil.isSMSVcode("123456"));
		assertFalse(StringUtil.isSMSVcode("12345"));
		assertFalse(StringUtil.isSMSVcode("12345a"));
		assertTrue(StringUtil.isActivation("1234567"));
		assertFalse(StringUtil.isActivation("123456"));
		assertFalse(StringUtil.isActivation("12345678"));
		assertFalse(StringUtil.isActivation("123456a"));
		assertTrue(StringUtil.isMileage("12000"));
		// Mileage accepts digits only, so a decimal point, a minus sign or Chinese numerals fail.
		assertFalse(StringUtil.isMileage("12.5"));
		assertFalse(StringUtil.isMileage("-1"));
		assertFalse(StringUtil.isMileage("一万"));
	}

	@Test
	public void plateIsProvinceLetterAndFiveLettersOrDigits() {
		assertTrue(StringUtil.isVehicleNo("粤A12345"));
		assertTrue(StringUtil.isVehicleNo("京B1C2D3"));
		// A plate has seven characters: a province character (中 is not one), a letter, then five
		// letters or digits. Plates that are shorter or longer, have a digit in second place, or
		// end in a dash all fail.
		assertFalse(StringUtil.isVehicleNo("粤A"));
		assertFalse(StringUtil.isVehicleNo("粤A1234"));
		assertFalse(StringUtil.isVehicleNo("粤A123456"));
		assertFalse(StringUtil.isVehicleNo("AA12345"));
		assertFalse(StringUtil.isVehicleNo("中A12345"));
		assertFalse(StringUtil.isVehicleNo("粤112345"));
		assertFalse(StringUtil.isVehicleNo("粤A1234-"));
	}
}
