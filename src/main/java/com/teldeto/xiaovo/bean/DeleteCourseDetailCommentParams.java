/*
 * Request body naming a course and a plan for the current user, signed like the other params
 * classes.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class DeleteCourseDetailCommentParams extends BaseParams {

    public DeleteCourseDetailCommentParams(Params params) {
        this.params = params;
    }

    public Params params;

    public String key;

    @Override
    public String toJson() {
        Gson gson = new Gson();
        // key is md5(md5(params JSON + time + fixed suffix)). It is assigned before serializing so
        // the output carries it, and each call replaces it.
        String tempKey = CommonUtil.md5(gson.toJson(params) + time + "gn1002015");
        key = CommonUtil.md5(tempKey);
        return gson.toJson(this);
    }

    public static class Params {
        public String uid;
        public String courseId;
        public String planId;

        public Params(String courseId, String planId) {
            this.courseId = courseId;
            this.planId = planId;
            // uid is read from UserManager at construction, while the course and plan ids are
            // passed in.
            this.uid = String.valueOf(UserManager.getInstance().getUid());
        }
    }

}
