/*
 * Order confirmation response. Its ResultBean holds course, plan, price and discount data, plus
 * getStringTotal, which works out the amount to pay. The outer class also defines integer
 * constants for course types and class progress.
 */
package com.teldeto.xiaovo.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单确认
 */

public class OrderInfoResult extends Result {

    public ResultBean result;

    public static class ResultBean implements Serializable {

        public int status;
        public double price;
        public String planNum;
        public String notFinishPlan;
        public String disCodeId;
        public double disPirce;
        public String useLimit;
        public String finishPla;
        public String code;
        public String thumbMed;
        public String title;
        public int courseType;
        public String planName;
        public String planTime;
        public String orgName;
        public double surePrice;

        /**
         * 算出要付的钱  可能钱 会为负数
         */
        public double getStringTotal(){
            // Both doubles go through Double.toString into BigDecimal, so the subtraction is exact
            // on their decimal forms: price 0.3 minus disPirce 0.1 gives 0.2 rather than
            // 0.19999999999999998.
            surePrice=new BigDecimal(Double.toString(price)).subtract(new BigDecimal(Double.toString(disPirce)) ).doubleValue();
            // A discount at or above the price clamps to zero; for example, 50.0 minus 60.0 gives
            // 0.0. The result is also stored in surePrice as a side effect.
            if (surePrice<=0){
                surePrice=0.00;
            }

            return surePrice;
        }
    }

    public final static int TYPE_LIVE_BROADCAST=1;//直播类型
    public final static int TYPE_RECORDED_BROADCAST=2;//点播类型
    public final static int TYPE_OFFLINE=3;//线下班课

    public final static int NO_START=1;//未开课
    public final static int HAVING_CLASS=2;//上课中
    public final static int COURSE_FINISH=3;//已结课


}
