/*
 * Provides static helpers for formatting and parsing dates with caller-given patterns, shifting
 * the current date and counting day or month differences. Each call builds a new SimpleDateFormat,
 * so no formatter is shared between threads. Error handling differs between methods: some return
 * "" or the input unchanged, some print and return null, and some rethrow.
 */
package com.ym.ecpark.api.core.utils;

import com.ym.ecpark.commons.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
	/**
	 * 根据传入的格式,返回 日期:
	 * 
	 **/
	public static String getDatePattern(Object date, String Pattern) {
		// An invalid pattern or a non-date argument yields "" instead of an exception.
		String value = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat(Pattern);
			value = df.format(date);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 根据传入的格式,返回 日期:
	 * 
	 **/
	public static String getTodayPattern(String Pattern) {
		String value = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat(Pattern);
			value = df.format(new Date());
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * yyyyMMdd 当前日期
	 * 
	 * @throws Exception
	 **/
	public static Date getDate() throws Exception {
		// Formatting today to yyyyMMdd and parsing it back drops the time of day, giving midnight
		// today in the default time zone.
		return formatDate(getTodayPattern("yyyyMMdd"), "yyyyMMdd");
	}

	/**
	 * 按指定格式取得当前日期
	 * 
	 * @throws Exception
	 **/
	public static Date getDate(String pattern) throws Exception {
		return formatDate(getTodayPattern(pattern), pattern);
	}

	/** 格式化格式 */
	public static String formatLongDate(String str, String pattern)
			throws Exception {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		// The input is parsed in the default locale's date-time style, not in pattern; pattern is
		// used only for the output.
		Date date = DateFormat.getDateTimeInstance().parse(str);
		String v = df.format(date);
		return v;
	}

	/** 格式化格式 */
	public static String formatShortDate(String str, String pattern)
			throws Exception {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = DateFormat.getDateInstance().parse(str);
		String v = df.format(date);
		return v;
	}

	/**
	 * 格式化String date
	 * 
	 * @param str
	 *            传入的日期
	 * @param srcPattern
	 *            传入日期的格式
	 * @param toPattern
	 *            转换的格式
	 * @return String
	 */
	public static String formatDate(String str, String srcPattern,
			String toPattern) {
		String s = "";
		try {
			// Blank input gives "", and a parse failure returns the original string unchanged.
			if (StringUtil.trimToNull(str) == null) {
				s = "";
			} else {
				SimpleDateFormat df = new SimpleDateFormat(srcPattern);
				Date date = df.parse(str);
				s = getDatePattern(date, toPattern);
			}
		} catch (Exception e) {
			s = str;
		}
		return s;
	}

	/**
	 * 格式化String date
	 * 
	 * @param str
	 *            传入的日期
	 * @param pattern
	 *            传入日期的格式
	 * @return Date
	 */
	public static Date formatDate(String str, String pattern) throws Exception {
		try {
			Date date = null;
			// Blank input returns null, while parse errors are rethrown to the caller.
			if (StringUtil.trimToNull(str) == null) {
				date = null;
			} else {
				SimpleDateFormat df = new SimpleDateFormat(pattern);
				date = df.parse(str);
			}
			return date;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 判读日期的天数
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static Integer getOverDay(Date start, Date end) {
		Long d = null;
		try {
			// Computes start minus end in whole days, truncated toward zero: 36 hours gives 1, and
			// -36 hours gives -1.
			d = (start.getTime() - end.getTime()) / 60L / 60L / 1000L / 24L;
		} catch (Exception e) {
		}
		return d.intValue();
	}

	/**
	 * 采用默认格式（"yyyy-MM-dd"）获取当前时间增加指定的(月/日/周岁)后的日期
	 * 
	 * @param dateType
	 *            (MONTH/YEAR/DATE)
	 * @param dates
	 *            (后number为正/负数)
	 * 
	 * @return 当前时间增加指定的年/月/天后的日期（xxxx-xx-xx）
	 */
	public static String plusDate(String dateType, int dates) {

		Calendar c = Calendar.getInstance();

		// A type other than MONTH, YEAR or DATE leaves today's date unchanged.
		String s = dateType.toUpperCase();

		if (s.equals("MONTH")) {
			c.add(Calendar.MONTH, dates);
		}
		if (s.equals("YEAR")) {
			c.add(Calendar.YEAR, dates);
		}
		if (s.equals("DATE")) {
			c.add(Calendar.DATE, dates);
		}
		String todayStr = format(c.getTime(), "yyyy-MM-dd");
		return todayStr;
	}

	/**
	 * 获取当前时间增加指定的(月/日/周岁)后的日期
	 * 
	 * @param dateType
	 *            (MONTH/YEAR/DATE)
	 * @param dates
	 *            (后number为正/负数)
	 * 
	 * @return 当前时间增加指定的年/月/天后的日期（按returnFormat格式）
	 */
	public static String plusDate(String dateType, int dates,
			String returnFormat) {

		Calendar c = Calendar.getInstance();

		String s = dateType.toUpperCase();

		if (s.equals("MONTH")) {
			c.add(Calendar.MONTH, dates);
		}
		if (s.equals("YEAR")) {
			c.add(Calendar.YEAR, dates);
		}
		if (s.equals("DATE")) {
			c.add(Calendar.DATE, dates);
		}

		Date dateNow = c.getTime();
		String todayStr = format(dateNow, returnFormat);
		return todayStr;
	}

	/**
	 * 计算当前这个月有多少天 （获取当前日期 判断是当前月份 然后获取天数；）
	 */
	public static int getDaysInMonth() {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(new Date());

		int nowYear = c1.get(Calendar.YEAR);
		int nowMonth = c1.get(Calendar.MONTH);

		// The date is moved to day 1 before the month's length is read; February in a leap year
		// gives 29.
		c1.set(nowYear, nowMonth, 1);
		return c1.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 格式化取得日期时间
	 * 
	 * @param pattern
	 * @return
	 */
	public static String format(String pattern) {
		Date date = new Date();
		DateFormat formt = new SimpleDateFormat(pattern);
		return formt.format(date);
	}

	public static String format(Date date, String pattern) {
		String result = "";
		// A null date gives "" rather than an exception.
		if (date == null) {
			return result;
		}
		DateFormat formt = new SimpleDateFormat(pattern);
		return formt.format(date);
	}

	public static Date parse(String datestr, String pattern) {
		DateFormat formt = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			// On a parse failure the error is printed and null is returned.
			date = formt.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * 计算两个日期之间相差的月数
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static int offsetInMonth(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		int year1 = c1.get(Calendar.YEAR);
		int year2 = c2.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH);
		int month2 = c2.get(Calendar.MONTH);

		int day1 = c1.get(Calendar.DAY_OF_MONTH);
		int day2 = c2.get(Calendar.DAY_OF_MONTH);

		// Gives the whole-month difference, plus one when d2's day of month is later than d1's;
		// the time of day is ignored. For example, Jan 10 to Mar 15 gives 3, and Jan 10 to Mar 5
		// gives 2.
		int offset = (year2 - year1) * 12 + (month2 - month1);
		if (day2 > day1) {
			offset++;
		}
		return offset;
	}

	/******
	 * 得到一年之后的日期， 如日期为2008-08-01 那么得到2009-07-31
	 * 
	 * @param currentDate
	 * @return
	 */
	public static Date nextYear(Date currentDate) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(currentDate);
		// Adding a year clamps Feb 29 to Feb 28, and then one day is subtracted, so 2008-02-29
		// becomes 2009-02-27.
		cal.add(GregorianCalendar.YEAR, 1);
		cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/******
	 * 得到昨天日期 如日期为2008-08-01 那么得到2008-07-31
	 * 
	 * @param today
	 * @return
	 */
	public static Date yesterday(Date today) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * 得到相差的天数
	 * 
	 * @param today
	 * @param overday
	 * @return
	 */
	public static Date getDifferenceDate(Date today, int overday) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(GregorianCalendar.DAY_OF_MONTH, overday);
		return cal.getTime();
	}

	/******
	 * 得到日期相差字段的日期，比如今天为2008-08-13,向前推一个月，那么应该为2008-07-13，向前推3年，那么为2005-08-13, 字段取值被定义在Calendar里
	 * 
	 * @param field
	 *            Calendar中的字段，如 Calendar.YEAR、Calendar.MONTH
	 * @param paras
	 *            向后推为正值,向前推为负值
	 * @return
	 */
	public static Date getPatternDate(int field, int paras) {
		Calendar c = Calendar.getInstance();
		// Shifts the current date and time by paras units of any Calendar field.
		c.add(field, paras);
		Date d = c.getTime();
		return d;
	}

}
