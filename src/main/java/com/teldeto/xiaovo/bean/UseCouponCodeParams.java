/*
 * Signed coupon request in two shapes: checking a code against a course, or applying a coupon to
 * an order.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class UseCouponCodeParams extends BaseParams {
    public Params params;
    public String key;

    public UseCouponCodeParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();

        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));

        return gson.toJson(this);
    }


    public static class Params {
        public Params() {
        }

        /**
         * Leaves couponCode null and orderId 0; Gson drops nulls by default but always writes the
         * int, so the body has orderId 0.
         */
        public Params(String userId, String code, String courseId) {
            this.code = code;
            this.courseId = courseId;
            this.userId = userId;
        }

        /**
         * Leaves code and courseId null, so they are absent from the body and from the hashed
         * text.
         */
        public Params(String userId, String couponCode, int orderId) {
            this.couponCode = couponCode;
            this.orderId = orderId;
            this.userId = userId;
        }

        public String code;

        public String courseId;

        public String couponCode;

        public int orderId;
        public String userId;
    }
}
