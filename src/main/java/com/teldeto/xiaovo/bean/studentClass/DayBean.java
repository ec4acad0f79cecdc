package com.teldeto.xiaovo.bean.studentClass;

import java.util.List;
import java.util.Locale;

/**
 * 日历中的一天
 */
public class DayBean {

    public int year;
    public int month;
    /**
     * toString prints month as stored, so it must already be 1-based for the yyyy-MM-dd form.
     */
    public int day;
    // 是否是当前月的日期
    public boolean isCurrent;
    // 是否是下个月的日期
    public boolean isNextMoth;
    // 当天的课程
    public List<DataClassBean> data;

    public DayBean() {
    }

    public DayBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Days are equal by date only.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DayBean) {
            DayBean o1 = (DayBean) o;
            // Only the date is compared. isCurrent, isNextMoth and data are ignored, so a day from
            // a neighbouring month still matches.
            return year == o1.year && month == o1.month && day == o1.day;
        }
        return false;
    }

    /**
     * yyyy-MM-dd, the form the server uses for a day's time
     */
    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII on any device. Zero padding turns month 3, day 5 into
        // -03-05.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
