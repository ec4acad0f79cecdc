/*
 * Signed request for one user's VIP center data, keyed only by user id.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class VipCenterParams extends BaseParams {

    public VipCenterParams(Params params) {
        this.params = params;
    }

    public Params params;
    public String key;

    public String toJson() {
        Gson gson = new Gson();

        // Two MD5 passes over the params JSON, time and salt, done before serializing so key is
        // included in the body.
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));

        return gson.toJson(this);
    }


    public static class Params {
        public Params(int userId) {
            this.userId = userId;
        }

        public int userId;
    }
}
