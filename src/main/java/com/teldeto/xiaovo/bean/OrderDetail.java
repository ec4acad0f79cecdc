/*
 * Response model for one order's details, with the payload under result. Inside this file the
 * simple name Result means the nested class, so the superclass is written with its full name; the
 * nested class itself extends Base.
 */
package com.teldeto.xiaovo.bean;

/**
 * 订单详情
 */
public class OrderDetail extends com.teldeto.xiaovo.bean.Result{
    public Result result;

    public static class Result extends Base {
        public String orderNumber;// 订单编号
        public String address;
        public String orderOutTradeId;
        public String className;// 课程名称
        public String orderTime;// 创建订单时间
        /**
         * Status codes arrive as strings, so compare them with equals against the listed values.
         */
        public String orderStatus;// 1：未支付、2：已支付、3：已关闭、4：已退款、5：支付成功未创建计划、6：支付中、7码支付失败
        public String courseType;// 1，线上课程，2，线下课程
        public String startTime;
        public double price;// 价格
        public String payType;//1码支付，2迈智支付
        public String orderId;//订单id
        public String courseTitle;// 讲课题目
        /**
         * priceOld is a float while price is a double, so the two are read with different
         * precision.
         */
        public float priceOld;// 价格
        public String teacherName;
        public String imgUrl;// 图片
        public String courseId;// 课程ID
        public String couponCode;
    }
}
