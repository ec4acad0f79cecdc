/*
 * Formats and parses dates with SimpleDateFormat patterns, and builds short relative labels for
 * message times. A new SimpleDateFormat is made on every call, using the device's default time
 * zone. The parsers differ on failure: parseToMillis returns 0, parseDate returns null and
 * parseMillisOrThrow throws. formatRelativeTime ties these together. It turns a server timestamp
 * into a local calendar day and picks a time-only, yesterday or month-day label.
 */
package com.teldeto.xiaovo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间工具类
 *
 */
public class DateTimeUtil {

	/**格式化当前时间
	 * @param format
	 * @return
	 */
	public static final String formatNow(String format) {
		return formatDate(new Date(), format);

	}

	/**按指定格式输出
	 * @param millis
	 * @param format
	 * @return
	 */
	public static final String formatMillis(long millis, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		// format(Object) accepts the long as a Number and formats it as epoch milliseconds.
		String timeStr = sdf.format(millis);
		return timeStr;
	}

	/**
	 * 日期字符串转化为long，解析失败返回0
	 *
	 * @param time
	 * @param format
	 * @return long
	 */
	public static long parseToMillis(final String time, String format) {
		// Stays 0 when parsing fails, so an unparseable string and the epoch instant itself both
		// give 0.
		long millis = 0;
		Date date;
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
			date = sdf.parse(time);
			millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * 格式化日期
	 *
	 * @param dateDate
	 *            dateDate:
	 * @param format
	 *            format:
	 * @return String
	 */
	public static final String formatDate(Date dateDate, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(dateDate);
	}

	/**
	 * 将String类型日期转换为Date型
	 *
	 * @param dateTime
	 *            dateTime:
	 * @param format
	 * @return Date
	 */
	public static final Date parseDate(String dateTime, String format) {
		// Null or empty input returns null without parsing, and an unparseable string also returns
		// null.
		if (dateTime == null || dateTime.equals("")) {
			return null;
		}

		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * 返回例如 2013-09-03 14:57:42 形式的字符串
	 *
	 * @return String
	 */
	public static String currentDateTime() {
		Calendar c = Calendar.getInstance();

		return formatDate(c.getTime(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 计算两个时间差，返回两个时间之间的秒数&lt;date2-date1&gt;
	 *
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long secondsBetween(String date1, String date2) {
		long diff = 0;
		Date d1;
		try {
			d1 = parseDate(date1,"yyyy-MM-dd HH:mm:ss");
			Date d2 = parseDate(date2,"yyyy-MM-dd HH:mm:ss");
			// If either string fails to parse, its null Date throws here. The catch keeps diff at
			// 0, so the method returns 0.
			diff = d2.getTime() - d1.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Integer division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1.
		return diff/1000;
	}

	/**
	 * 将时间转化为yyyy-MM-dd HH:mm:ss的格式，例如2013-09-09 12:59:00
	 * @param time
	 * @return String
	 */
	public static String formatMillisDefault(long time){
    	// 说明：SimpleDateFormat  简写如下：
		// 年：y    月M    日d   小时：H    分钟：m    秒：s   毫秒：S
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeStr = sdf.format(new Date(time));

		return timeStr;
	}

	/**
	 * 将millis转化为format格式的时间，例如2013-12-12 21:31
	 * @return String
	 */
	public static String formatMillisPattern(long millis, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String timeStr = sdf.format(new Date(millis));

		return timeStr;
	}

	/**
	 * 将 yyyy-mm-dd hh:ss:mm类型的字符串转化为millis
	 * @param dateTime
	 * @return long
	 * @throws ParseException
	 */
	public static long parseMillisOrThrow(String dateTime,String pattern) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Unlike parseToMillis, a bad string throws ParseException here rather than returning 0.
		return sdf.parse(dateTime).getTime();
	}

    /**
     * 格式化相对时间显示
     * @return String,格式为：12:29，昨天 12:22，12月4日
     */
    public static String formatRelativeTime(long time,String dateTime){
    	//设备时间调整到8时区时候，计算当前时间和服务器时间并调整到本地时间
    	Date serviceTime;
    	// The dateTime string is read as GMT+08 wall-clock time; outside that zone it is shifted
    	// to the device zone first.
    	if(TimeZoneUtil.isChinaTimeZone()){//如果是8时区
    		serviceTime = parseDate(dateTime,"yyyy-MM-dd HH:mm:ss");
    	}else{
    		Date date = parseDate(dateTime,"yyyy-MM-dd HH:mm:ss");
    		serviceTime = TimeZoneUtil.convertTimeZone(date, TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
    	}

    	if(serviceTime==null){
    		return "Unknown";
    	}
    	Calendar calendar = Calendar.getInstance();

    	Date currentTime = calendar.getTime();
    	//当前时间格式化
    	String current = formatDate(currentTime, "yyyy-MM-dd HH:mm:ss");

    	//服务器取到的时间格式化
    	String service = formatDate(serviceTime,"yyyy-MM-dd HH:mm:ss");

    	// Adding the local offset before dividing by 86400000 gives a local calendar day number.
    	// subDay therefore counts midnights crossed rather than 24-hour spans: 23:50 yesterday
    	// against 00:10 today gives 1.
    	long serviceLong = (serviceTime.getTime() + TimeZone.getDefault().getOffset(serviceTime.getTime()))/86400000;

		int subDay = (int) ((calendar.getTimeInMillis() + TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))/86400000-serviceLong);

		String result = null;//temp return string

		// The today and yesterday labels format the time argument, while the month-day label uses
		// dateTime. A future date gives a negative subDay and falls through to the month-day
		// label.
		if(subDay==0){
			//今天
			result = formatMillisPattern(time,"HH:mm");
		}else if(subDay==1){
			//昨天
			result = "昨天 "+formatMillisPattern(time,"HH:mm");
		}else{
			//N月N日
			result = formatChineseDate(dateTime);
		}
    	return result;
    }
    /**
     * 格式化日期为中文日期显示，如：12月12日
     * @param time
     * @return String
     */
    public static String formatChineseDate(String time){
    	StringBuffer result = new StringBuffer();

    	    	Date date = parseDate(time, "yyyy-MM-dd HH:mm:ss");
    	// Month and day keep their zero padding: month 12, day 4 gives "12-04 ..." and so
    	// "12月04日".
    	String dateForString = formatDate(date, "MM-dd HH:mm");
    	String[] sub1 = dateForString.split(" ");
    	String[] sub2 = sub1[0].split("-");

    	result.append(sub2[0]+"月"+sub2[1]+"日");

    	return result.toString();
    }
}
