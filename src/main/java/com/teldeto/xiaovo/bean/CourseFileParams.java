/*
 * Request body that lists the files of one class in a course, carrying the user, course and class
 * ids as strings.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class CourseFileParams extends BaseParams {

    public CourseFileParams(Params params) {
        this.params = params;
    }

    public Params params;

    public String key;

    @Override
    public String toJson() {
        Gson gson = new Gson();
        // key is md5(md5(params JSON + time + fixed suffix)). It is recomputed on every call,
        // before the object is serialized with it.
        String tempKey = CommonUtil.md5(gson.toJson(params) + time + "gn1002015");
        key = CommonUtil.md5(tempKey);
        return gson.toJson(this);
    }

    public static class Params {
        public String userId;
        public String courseId;
        public String classId;

        public Params(String userId, String courseId, String classId) {
            this.userId = userId;
            this.courseId = courseId;
            this.classId = classId;
        }
    }

}
