/*
 * Paged order-list response: ResultBean carries page counters and the rows, and each DataBean
 * describes one order. The string constants match the orderStatus values listed in the field
 * comment, and the int constants are order-type codes.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class MyOrderResult extends Result {

    public ResultBean result;

    public static final int COURSE_ORDER = 1;
    public static final int VIP_ORDER = 11;

    public static final String PAID_ORDER = "success";
    public static final String UNPAID_ORDER = "initial";
    public static final String CANCEL_ORDER = "cancel";
    public static final String EXPIRED_ORDER = "expired";


    public static class ResultBean {

        public int page;
        public int total;
        public int totalPage;
        public List<DataBean> data;
    }

    public static class DataBean {

        public String orderId;
        public String orderSn;
        public String orderStatus;//initial：未支付, cancel：已取消, success: 已支付, expired：已过期
        /**
         * Price arrives as a double, while memberPrice stays a string as sent.
         */
        public double price;
        public String courseTitle;
        public int courseType;
        public String className;
        public String courseId;
        public String imgUrl;
        public String memberName;
        public String memberDays;
        public String memberPrice;
        public String createTime;
        public String startTime;
        public int objectType;
        public String outTradeId;
        public String teacherName;
    }
}
