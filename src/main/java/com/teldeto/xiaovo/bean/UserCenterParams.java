/*
 * Signed paged request for one user's center data, where page and length choose the slice.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class UserCenterParams extends BaseParams {
    public Params params;
    public String key;

    public UserCenterParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();

        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));

        return gson.toJson(this);
    }


    public static class Params {
        public int userId;
        public int page;
        public int length;

        /**
         * Argument order is userId, page, length, all ints, so a swapped call compiles but asks
         * for the wrong slice.
         */
        public Params(int userId,int page, int length) {
            this.userId =userId;
            this.page = page;
            this.length = length;
        }
    }
}
