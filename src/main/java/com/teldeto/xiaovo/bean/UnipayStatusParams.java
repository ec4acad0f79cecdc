/*
 * Signed request asking the status of one order by its id.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class UnipayStatusParams extends BaseParams {
    /**
     * Private, yet Gson still serializes private fields, so params and key appear in the body.
     */
    private Params params;
    private String key;

    public UnipayStatusParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();

        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));


        return gson.toJson(this);
    }

    public static class Params {

        private String orderId;

        public Params(String orderId) {
            this.orderId = orderId;
        }
    }
}
