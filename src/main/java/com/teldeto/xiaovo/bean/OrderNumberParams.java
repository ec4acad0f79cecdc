/*
 * Request body asking for an order number for a plan or a store. toJson signs the params JSON, the
 * inherited time and a fixed salt with MD5 applied twice, puts the result in key, then serializes
 * the whole object.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * 订单编号
 */

public class OrderNumberParams extends BaseParams {
    public Params params;
    public String key;

    public OrderNumberParams(Params params) {
        this.params = params;
    }

    @Override
    public String toJson() {
        Gson gson = new Gson();
        this.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(this.params) + this.time + "YOUR_SIGN_SALT"));
        return gson.toJson(this);
    }

    public static class Params {
        public String scode;// 计划传planId，店铺传id
        public int type;// 1：计划，2：店铺

        /**
         * The first argument is stored as scode, so pass a store id here when type is 2, despite
         * the parameter name.
         */
        public Params(String planId, int type) {
            this.scode = planId;
            this.type = type;
        }
    }
}
