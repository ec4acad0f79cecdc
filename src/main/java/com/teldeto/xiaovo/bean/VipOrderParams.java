/*
 * Request body for placing a VIP order. toJson first sets key from a double CommonUtil.md5 of the
 * params JSON, the inherited time and a fixed string, then serializes the whole object with Gson,
 * so the key always matches the current params.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * vip下单参数
 */

public class VipOrderParams extends BaseParams {

    public Params params;
    public String key;


    public VipOrderParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "PARAM_KEY_PLACEHOLDER"));
        String json = gson.toJson(this);
        return json;
    }

    public static class Params {

        public int userId;
        public int objectType;
        public int ext;
        public int objectId;

        public Params(int userId, int objectType, int ext, int objectId) {
            this.userId = userId;
            this.objectType = objectType;
            this.ext = ext;
            this.objectId = objectId;
        }
    }
}
