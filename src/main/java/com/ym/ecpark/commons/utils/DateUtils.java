/*
 * Static helpers that turn dates into strings and back with SimpleDateFormat, shift now or a given
 * date by calendar fields, and measure gaps in days or months. Nearly every method builds a fresh
 * SimpleDateFormat per call; the one shared formatter is the static MM-dd instance used by
 * getFormatDate. Bad input is reported in different ways: some methods return an empty string or
 * the original text, some print the stack trace and return null or an empty string, and others let
 * ParseException reach the caller.
 */
package com.ym.ecpark.commons.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils
{
    /**
     * Formats date, which DateFormat accepts as a Date or a Number of epoch milliseconds, with
     * Pattern; an invalid pattern or an unsupported object ends in the catch and yields an empty
     * string.
     */
    public static String getDatePattern(Object date, String Pattern)
    {
    	String value;
    	try
    	{
			SimpleDateFormat df = new SimpleDateFormat(Pattern);
			value = df.format(date);
		}
    	catch (Exception e)
    	{
			value = "";
		}
        return value;
    }

    /**
     * Same as getDatePattern applied to the current time, so an invalid pattern also gives an
     * empty string.
     */
    public static String getTodayPattern(String Pattern)
    {
    	String value;
    	try
    	{
			SimpleDateFormat df = new SimpleDateFormat(Pattern);
			value = df.format(new Date());
		}
    	catch (Exception e)
    	{
			value = "";
		}
        return value;
    }

    /**
     * Gives today at local midnight by formatting now as yyyyMMdd and parsing it back, which drops
     * the time-of-day fields.
     */
    public static Date getDate() throws Exception
    {
        String dateStr = getTodayPattern("yyyyMMdd");
        return formatDate(dateStr,"yyyyMMdd");
    }

    /**
     * Round-trips now through pattern, so every field the pattern omits is reset; with yyyy-MM-dd
     * HH the hour is kept but minutes and seconds become zero.
     */
    public static Date getDate(String pattern) throws Exception
    {
        String dateStr = getTodayPattern(pattern);
        return formatDate(dateStr,pattern);
    }

    /**
     * Parses str with the default-locale date-time style from DateFormat, not with pattern, and
     * only then reformats with pattern, so str must already be in that locale layout or
     * ParseException is thrown.
     */
    public static String formatLongDate(String str,String pattern) throws Exception
    {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Date date = DateFormat.getDateTimeInstance().parse(str);
        String v = df.format(date);
        return v;
    }

    /**
     * Like formatLongDate, but parses with the default-locale date-only style.
     */
    public static String formatShortDate(String str,String pattern) throws Exception
    {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Date date = DateFormat.getDateInstance().parse(str);
        String v = df.format(date);
        return v;
    }

    /**
     * Converts text between two patterns, e.g. 2014-03-06 from yyyy-MM-dd to M-d gives 3-6; when
     * StringUtil.trimToNull yields null the result is an empty string, and a parse failure returns
     * str unchanged.
     */
    public static String formatDate(String str,String srcPattern,String toPattern)
    {
    	String s;
    	try
    	{
    		if (StringUtil.trimToNull(str) == null)
    		{
				s = "";
			}
    		else
    		{
    			SimpleDateFormat df = new SimpleDateFormat(srcPattern);
    			Date date = df.parse(str);
    			// A bad toPattern is swallowed inside getDatePattern, so that case returns an
    			// empty string rather than str.
    			s = getDatePattern(date,toPattern);
    		}
		}
    	catch (Exception e)
    	{
    		s = str;
		}
        return s;
    }

    /**
     * Returns null when StringUtil.trimToNull yields null, otherwise the parsed date; the catch
     * rethrows the same exception, so a parse error reaches the caller as ParseException.
     */
    public static Date formatDate(String str,String srcPattern) throws Exception
    {
    	try
    	{
    		Date date;
    		if (StringUtil.trimToNull(str) == null)
    		{
    			date = null;
			}
    		else
    		{
	    		SimpleDateFormat df = new SimpleDateFormat(srcPattern);
		    	date = df.parse(str);
    		}
    		return date;
		}
    	catch (Exception e)
    	{
    		throw e;
		}
    }

	/**
	 * 返回两时间相隔的天数
	 * @param start
	 * @param end
	 * @return
	 */
    public static Integer getOverDay(Date start, Date end)
    {
    	Long d = null;
    	try
    	{
	    	// Counts whole days from end to start by dividing the millisecond gap, truncating
	    	// toward zero: start 2014-03-06 12:00 and end 2014-03-05 00:00 are 36 hours apart and
	    	// give 1, and a start before end gives a negative count.
	    	d = (start.getTime() - end.getTime())/60/60/1000/24;
    	}
    	catch (Exception e)
    	{
    	}
    	return d.intValue();
    }

    /**
     * Shifts now by dates units of MONTH, YEAR or DATE, matched case-insensitively, and formats as
     * yyyy-MM-dd; any other dateType leaves the calendar unchanged, so today is returned. Calendar
     * clamps the day, so minus one month from 2014-03-31 gives 2014-02-28.
     */
    public static String plusDate(String dateType,int dates)
    {
    	Calendar c = Calendar.getInstance();
    	String s = dateType.toUpperCase();
    	if (s.equals("MONTH"))
    	{
    		c.add(Calendar.MONTH,dates);
    	}
    	if (s.equals("YEAR"))
    	{
    		c.add(Calendar.YEAR,dates);
    	}
    	if (s.equals("DATE"))
    	{
    		c.add(Calendar.DATE,dates);
    	}
    	String todayStr = format(c.getTime(),"yyyy-MM-dd");
    	return todayStr;
    }

    /**
     * Same shift as the two-argument plusDate, formatted through format(Date, String) with
     * returnFormat.
     */
    public static String plusDate(String dateType,int dates,String returnFormat)
    {
    	Calendar c = Calendar.getInstance();
    	String s = dateType.toUpperCase();
    	if (s.equals("MONTH"))
    	{
    		c.add(Calendar.MONTH,dates);
    	}
    	if (s.equals("YEAR"))
    	{
    		c.add(Calendar.YEAR,dates);
    	}
    	if (s.equals("DATE"))
    	{
    		c.add(Calendar.DATE,dates);
    	}
    	Date dateNow = c.getTime();
    	String todayStr = format(dateNow, returnFormat);
    	return todayStr;
    }

    /**
     * 获取当前日期所处月的天数
     */
    public static int getDaysInMonth()
    {
    	// 获取当前日期
    	Calendar c1 = Calendar.getInstance();
    	c1.setTime(new Date());

    	int nowYear = c1.get(Calendar.YEAR);
    	int nowMonth = c1.get(Calendar.MONTH);
    	c1.set(nowYear,nowMonth,1);// 设置日历为该月1号的时间
    	// The calendar's own month length is used, so a daylight-saving shift cannot shorten it;
    	// for March this gives 31.
    	return c1.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Formats now with pattern; unlike getTodayPattern, an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String format(String pattern)
    {
    	Date date = new Date();
    	DateFormat formt = new SimpleDateFormat(pattern);
		return formt.format(date);
    }

	/**
	 * A null date gives an empty string instead of an exception.
	 */
	public static String format(Date date,String pattern)
	{
		String result;
		if (date == null)
		{
			result = "";
		}
		else
		{
			DateFormat formt = new SimpleDateFormat(pattern);
			result = formt.format(date);
		}
		return result;
	}

	/**
	 * Returns null when datestr does not match pattern; the ParseException is printed, not thrown.
	 */
	public static Date parse(String datestr,String pattern)
	{
		DateFormat formt = new SimpleDateFormat(pattern);
		Date date = null;
		try
		{
			date = formt.parse(datestr);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 计算两日期间的月份偏移量, 当d2的日大于d1的日时,偏移量加一
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static int offsetInMonth(Date d1,Date d2)
	{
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

		// Takes the month difference regardless of day, then adds one when d2's day of month is
		// later: d1 2014-01-15 with d2 2014-03-20 gives 2 + 1 = 3, with d2 2014-03-10 it gives 2.
		int offset = (year2 - year1) * 12 + (month2 - month1);
		if (day2 > day1)
		{
			offset++;
		}
		return offset;
	}

	// 获取指定日期一年后的前一天
	public static Date nextYear(Date currentDate)
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(currentDate);
		// Adds the year before stepping back a day: 2014-03-06 becomes 2015-03-05, and 2016-02-29
		// first clamps to 2017-02-28 and ends as 2017-02-27.
		cal.add(Calendar.YEAR,1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	// 获取当前日期前一天
	public static Date yesterday(Date today)
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	public static Date getDifferenceDate(Date today, int overday)
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(today);
		// Moves by overday days, going back when negative; the time of day is kept.
		cal.add(Calendar.DAY_OF_MONTH, overday);
		return cal.getTime();
	}

	/**
	 * 获取系统加减时间
	 *
	 * @param field
	 *            可总系统Calendar类当中取
	 * @param paras
	 *            前减后加
	 * @return
	 */
	public static Date getPatternDate(int field, int paras)
	{
		// field is any Calendar constant and paras may be negative, e.g. Calendar.HOUR with -2
		// gives the moment two hours ago.
		Calendar c = Calendar.getInstance();
		c.add(field, paras);
		return c.getTime();
	}

	/**
	 * Shared formatter read only by getFormatDate; the format methods do not use it.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("MM-dd");

	/**
	 * 获取 date 加上n-1天后的日期
	 *
	 * @param date
	 * @param n
	 * @return
	 */
	public static String getFormatDate(Date date,int n)
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// n counts from 1, so n = 1 gives date's own month-day and n = 7 the sixth day after;
		// getWeekOfDate applies the same offset so the two stay aligned.
		calendar.add(Calendar.DATE,n - 1);
		return format.format(calendar.getTime());
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1 and so lands at index 0.
	 */
	private static String[] weekNames =
	{"周日","周一","周二","周三","周四","周五","周六"};

	/**
	 * 获取 date 加上n-1天后的星期
	 *
	 * @param date
	 * @param n
	 * @return
	 */
	public static String getWeekOfDate(Date date,int n)
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE,n - 1);
		// DAY_OF_WEEK runs 1 to 7, giving indices 0 to 6 into weekNames.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek < 0)
		{
			dayOfWeek = 0;
		}
		return weekNames[dayOfWeek];
	}

	/**
	 * 根据传入的时间格式化为00:00:00格式
	 *
	 * @param time
	 * @return
	 */
	public static String getFormatTime(long time)
	{
		// Hours are not wrapped at 24: 3,725,000 ms is 3725 s, giving 5 s, 62 min mod 60 = 2 and 1
		// h, shown as 01:02:05.
		long second = time / 1000 % 60;
		long minute = time / 1000 / 60 % 60;
		long hour = time / 1000 / 60 / 60;
		// Prefixing 00 and keeping the last two characters pads to two digits; with 100 or more
		// hours only the last two digits remain, so 100 h shows as 00.
		String strSecond = ("00" + second).substring(("00" + second).length() - 2);
		String strMinute = ("00" + minute).substring(("00" + minute).length() - 2);
		String strHour = ("00" + hour).substring(("00" + hour).length() - 2);
		return strHour + ":" + strMinute + ":" + strSecond;
	}

	/**
	 * 根据时间返回星期
	 *
	 * @param DateStr
	 * @return
	 */
	public static String getWeekDay(String DateStr)
	{
		// The weekday text comes from pattern E, so its language follows the default locale; input
		// not in yyyy-MM-dd is printed and an empty string returned.
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");// 注意月份必须为MM
		SimpleDateFormat formatD = new SimpleDateFormat("E");
		Date d;
		String weekDay = "";
		try
		{
			d = formatYMD.parse(DateStr);
			weekDay = formatD.format(d);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return weekDay;
	}

	public static String getHhmm(String str) throws Exception
	{
		// Input judged empty by StringUtil.isNotEmpty gives 00:00; anything else not in yyyy-MM-dd
		// HH:mm:ss throws ParseException.
		if(StringUtil.isNotEmpty(str)){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = df.parse(str);

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String hhmm = sdf.format(date);
			return hhmm;
		}
		else
			return "00:00";
	}

	/**
	 * Drops leading zeros: 2014-03-06 09:59:20 becomes 3月6日.
	 */
	public static String getMMdd(String str) throws Exception
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = df.parse(str);

		SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
		String monthDay = sdf.format(date);
		return monthDay;
	}

	/**
	 * Same output as getMMdd, but the input carries no time part.
	 */
	public static String getFormtMMdd(String str) throws Exception
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = df.parse(str);

		SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
		String monthDay = sdf.format(date);
		return monthDay;
	}

    /**
     * 2014-03-06 gives 3-6, without zero padding.
     */
    public static String getFormtMD(String str) throws Exception
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = df.parse(str);

        SimpleDateFormat sdf = new SimpleDateFormat("M-d");
        String monthDay = sdf.format(date);
        return monthDay;
    }

	public static String getFormtMMddHHmmss(String str) throws Exception
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = df.parse(str);

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		String time = sdf.format(date);
		return time;
	}

	/**
	 * The output keeps the two spaces between date and time written in the pattern.
	 */
	public static String getFormtYYMMddHHmm(String str) throws Exception
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = df.parse(str);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = sdf.format(date);
		return time;
	}


	/**
	 * Unlike its neighbours, a parse failure is printed and an empty string returned instead of
	 * throwing.
	 */
	public static String getFormtMMddHHmm(String str){
		String time = "";
		try {

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = df.parse(str);

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			time = sdf.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * 格式化时间 月日时分
	 * 格式：03-06 09:59
	 * @param timeStr 待格式化的时间参数字符串 例如： 2014-03-06 09:59:20
	 * @return
	 */
	public static String formatMDHMDate(final String timeStr) {
		String timeDate = "";
		try {
			if (timeStr != null && !"".equals(timeStr)) {
				// Works on character positions, not parsing: dropping the first five and last
				// three characters turns 2014-03-06 09:59:20 into 03-06 09:59, and input shorter
				// than eight characters throws into the catch and yields an empty string.
				timeDate = timeStr.substring(5, timeStr.length() - 3);
			}
		} catch (Exception e) {
		}
		return timeDate;
	}
	
	/**
	 * 格式化时间 时分
	 * 格式：09:59
	 * @param timeStr 待格式化的时间参数字符串 例如： 2014-03-06 09:59:20
	 * @return
	 */
	public static String formatHMDate(final String timeStr) {
		String timeDate = "";
		try {
			if (timeStr != null && !"".equals(timeStr)) {
				// Keeps the five characters before the last three, so 2014-03-06 09:59:20 gives
				// 09:59; input shorter than eight characters lands in the catch and returns an
				// empty string.
				timeDate = timeStr.substring(timeStr.length() - 8, timeStr.length() - 3);
			}
		} catch (Exception e) {
		}
		return timeDate;
	}

	/**
	 * 格式化time当前时间，到分钟
	 * @param time
	 * @return
	 */
	public static String formatCurrentTime(long time){
		String currentTime = "";
		try {
			// time is taken as epoch milliseconds and rendered in the default time zone.
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm");
			currentTime = formatter.format(date);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return currentTime;
	}
}
