/*
 * Holds an order id and the current user's id under params, with a key field, for the order
 * operations named above.
 */
package com.teldeto.xiaovo.bean;

import com.teldeto.xiaovo.UserManager;

/**
 * 取消订单
 * 删除订单
 * 开启订单
 */

public class OrderOperationlateParams extends BaseParams {
    public Params params;
    public String key;

    public static class Params {
        public String orderId;
        public String userId;

        public Params(String orderId) {
            this.orderId = orderId;
            // The user id is read from UserManager at the moment Params is built and turned into a
            // string by concatenation.
            this.userId = UserManager.getInstance().getUid() + "";
        }
    }
}
