/*
 * Month grid for a calendar view, pre-filled with 42 empty DayBean cells so every slot can be
 * written without null checks. isRequest records whether this month's data has already been
 * fetched. Two months count as equal when year and moth match.
 */
package com.teldeto.xiaovo.bean.studentClass;

/**
 * 月份Bean类
 */

public class MothBean{

    public int year;
    public int moth;
    /**
     * 42 cells equal six rows of seven days, enough for any month whatever weekday it starts on.
     */
    public DayBean[] dayNumbers = new DayBean[42];

    // 是否请求过
    public boolean isRequest = false;

    public MothBean(){
        // 一个月42天的数据
        for (int i = 0; i < dayNumbers.length; i++) {
            dayNumbers[i] = new DayBean();
        }
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof MothBean){
            if (o == this) return true;
            MothBean o1 = (MothBean) o;
            // Only year and moth are compared, so the day cells and isRequest are ignored.
            return year == o1.year &&  moth == o1.moth;
        }
        return false;
    }
}
