/*
 * Signed request for a teacher's classes, paged twenty per page, with the current user's id filled
 * in automatically.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class TeacherClassInfoParams extends BaseParams {

    public TeacherClassInfoParams(Params params) {this.params = params;}

    public Params params;

    public String key;

    public String toJson() {
        Gson gson = new Gson();
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));
        return gson.toJson(this);
    }

    public static class Params {
        public Params(int teacherId, int page) {
            this.page = page;
            this.teacherId = teacherId;
        }

        public int page;

        public int length = 20;

        /**
         * Read from UserManager when Params is constructed, not when toJson runs, so a later user
         * change is not picked up.
         */
        public int userId = UserManager.getInstance().readUser().uid;

        public int teacherId;
    }
}
