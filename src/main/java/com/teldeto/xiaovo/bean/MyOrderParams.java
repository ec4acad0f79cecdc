/*
 * Request holder for a paged order list filtered by status, with a key field that nothing here
 * fills.
 */
package com.teldeto.xiaovo.bean;

public class MyOrderParams extends BaseParams {

    public Params params;
    public String key;

    public static class Params {

        public int page;
        public int length;
        public String status;//initial：未支付, cancel：已取消, success: 已支付, expired：已过期
        public String uid;

        /**
         * Arguments come as page, length, uid, status, which differs from the field order, so the
         * last two must not be swapped.
         */
        public Params(int page, int length, String uid, String status) {
            this.page = page;
            this.length = length;
            this.status = status;
            this.uid = uid;
        }
    }
}
