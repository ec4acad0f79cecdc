/*
 * Request body for one course's details, signed the same way as the other params classes.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class CourseDetailParams extends BaseParams {

    public CourseDetailParams(Params params) {
        this.params = params;
    }

    public Params params;

    public String key;

    @Override
    public String toJson() {
        Gson gson = new Gson();
        // The signature applies md5 twice to the params JSON, the inherited time value and a fixed
        // suffix. It is recomputed on every call, before this object is serialized with it.
        String tempKey = CommonUtil.md5(gson.toJson(params) + time + "gn1002015");
        key = CommonUtil.md5(tempKey);
        return gson.toJson(this);
    }

    public static class Params {
        public String uid;
        public String courseId;

        public Params(String courseId) {
            // uid is read from the UserManager singleton at construction, so it reflects the user
            // known at that moment, not when toJson runs.
            this.uid = String.valueOf(UserManager.getInstance().getUid());
            this.courseId = courseId;
        }
    }

}
