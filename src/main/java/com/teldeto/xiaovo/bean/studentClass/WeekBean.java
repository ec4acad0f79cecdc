/*
 * A seven-day row of DayBean cells with its week index and the slot shown in the middle.
 */
package com.teldeto.xiaovo.bean.studentClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 7天Bean类
 */
public class WeekBean {
    //      代表第几个星期
    public int index;

    /**
     * Starts empty; the list is created in the constructor so callers can add to it right away.
     */
    public List<DayBean> dayBeans;

    // 中间的那个index显示的位置，如果position == 2 则代表着数组的第3个元素
    public int position;

    public WeekBean() {
        dayBeans = new ArrayList<>();
    }


    @Override
    public String toString() {
        return "WeekBean{" +
                "index=" + index +
                ", dayBeans=" + dayBeans +
                '}';
    }
}
