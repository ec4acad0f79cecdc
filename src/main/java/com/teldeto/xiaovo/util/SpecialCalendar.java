/*
 * Calendar helpers for month grids and date labels. The instance methods report leap years, month
 * lengths and the weekday of a month's first day, and store the last month length and first
 * weekday in fields. The static methods parse date strings into a Monday-first weekday number or a
 * Chinese weekday label. The value from isLeapYear is the flag that getDaysInMonth expects.
 */
package com.teldeto.xiaovo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SpecialCalendar {

    private int daysInMonth = 0;//某月的天数
    private int firstWeekday = 0;//第一天是星期几

    public boolean isLeapYear(int year) {//是否为闰年
        // Gregorian rule: a century year must divide by 400, any other year by 4. For example 1900
        // gives false, 2000 gives true and 2024 gives true.
        return year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0;
    }

    /**
     * The month is 1-based, so 1 is January. A value outside 1–12 reaches the default branch,
     * which leaves daysInMonth unchanged. The call then returns whatever the previous call stored,
     * or 0 on a fresh instance.
     */
    public int getDaysInMonth(boolean isLeapYear, int month) {//一个月有的天数
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                if (isLeapYear) {//闰年两月天数
                    daysInMonth = 29;
                } else {
                    daysInMonth = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;
            default:
                break;
        }
        return daysInMonth;
    }

    public int getFirstWeekday(int year, int month) {//第一天是星期几  0-6
        Calendar cal_temp = Calendar.getInstance();
        // Calendar months are 0-based, so month - 1 converts the 1-based argument, and day 1
        // selects the first of the month.
        cal_temp.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        firstWeekday = cal_temp.get(Calendar.DAY_OF_WEEK) - 1;//星期日为0，0-6
        return firstWeekday;
    }

    /**
     * 获取某天是一周里的星期几（周一为1，周日为7）
     */
    public static int getWeekdayNumber(String date) throws Exception {
        //DAY_OF_WEEK：1（sun）到7（sat）
        int week = 0;
        // A string that does not fit yyyy-MM-dd makes parse throw ParseException, and the method
        // passes it on to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(date));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves from Sunday-first to Monday-first numbering: Monday (2) becomes 1, Saturday (7)
        // becomes 6, and Sunday is set to 7.
        if (day != Calendar.SUNDAY) {
            week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } else {
            week = 7;
        }
        return week;
    }

    /**
     * 得到传入的指定日期是星期几
     */
    public static String getChineseWeekday(String data) throws Exception {
        String chineseWeek = "";
        // When parsing, the single-letter M and d accept both plain and zero-padded values, so
        // 2024-3-5 and 2024-03-05 both parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(df.parse(data));
        // Each check compares DAY_OF_WEEK with one constant, and exactly one of them matches a
        // parsed date, so the empty default is always replaced.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            chineseWeek = "周日";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            chineseWeek = "周一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            chineseWeek = "周二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            chineseWeek = "周三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            chineseWeek = "周四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            chineseWeek = "周五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            chineseWeek = "周六";
        }
        return chineseWeek;
    }

}
