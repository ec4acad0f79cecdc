/*
 * Signed request to join a course class; toJson derives key as a double MD5 of the params JSON,
 * time and a salt.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class JoinCourseParams extends BaseParams {

    public Params params;
    public String key;

    public JoinCourseParams(Params params) {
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

        /**
         * Captured as text when Params is built, before the constructor body runs.
         */
        public String userId = String.valueOf(UserManager.getInstance().getUid());
        public String classId;
        public String courseId;

        /**
         * Takes courseId first, then classId, the reverse of the field order.
         */
        public Params(String courseId, String classId) {

            this.classId = classId;
            this.courseId = courseId;
        }
    }
}
