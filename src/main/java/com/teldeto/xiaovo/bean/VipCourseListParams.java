/*
 * Request body for a paged VIP course list. toJson hashes the serialized inner Params together
 * with the inherited time value and a fixed string twice through CommonUtil.md5, stores that in
 * key, then serializes the whole object, inherited fields included. key is recomputed on every
 * call.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * vip课程表列表参数
 */
public class VipCourseListParams extends BaseParams {

    public Params params;
    public String key;

    public VipCourseListParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        // The hash input is the JSON of params alone, so key must be computed before serializing
        // this.
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "PARAM_KEY_PLACEHOLDER"));
        String json = gson.toJson(this);
        return json;
    }


    public static class Params {

        public int page;
        public int length;
        public int memberId;
        public int userId;

        public Params(int page, int length, int memberId, int userId) {
            this.page = page;
            this.length = length;
            this.memberId = memberId;
            this.userId = userId;
        }
    }
}
