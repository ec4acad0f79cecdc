/*
 * Request body for one page of a course's comments, signed with a key derived from the params and
 * the inherited time value.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class CourseDetailCommentParams extends BaseParams {

    public CourseDetailCommentParams(Params params) {
        this.params = params;
    }

    public Params params;

    public String key;

    @Override
    public String toJson() {
        Gson gson = new Gson();
        // key is md5(md5(params JSON + time + fixed suffix)). params is serialized before key is
        // assigned, and each call overwrites key.
        String tempKey = CommonUtil.md5(gson.toJson(params) + time + "gn1002015");
        key = CommonUtil.md5(tempKey);
        return gson.toJson(this);
    }

    public static class Params {
        public String page;
        public String length;
        public String courseId;

        /**
         * Stores the numbers as strings; for example, page 2 and length 20 become "2" and "20".
         */
        public Params(int page, int length, String courseId) {
            this.page = String.valueOf(page);
            this.length = String.valueOf(length);
            this.courseId = courseId;
        }
    }

}
