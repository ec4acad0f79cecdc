/*
 * Signed request for a home-page course list filtered by condition; toJson double-hashes the
 * params JSON with time and a salt into key before serializing.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class HomepageCourseListParams extends BaseParams {

    public Params params;
    public String key;

    public HomepageCourseListParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        String json = gson.toJson(params) + time + "YOUR_SIGN_SALT";
        json = CommonUtil.md5(json);

        key = CommonUtil.md5(json);
        return gson.toJson(this);
    }


    public static class Params {

        public String condition;
        /**
         * Private but still written by Gson, which serializes fields regardless of access; it is
         * read from UserManager when Params is built.
         */
        private int userId;

        public Params(String condition) {
            this.condition = condition;
            this.userId = UserManager.getInstance().getUid();
        }
    }
}
