/*
 * Signed request to like a teacher: toJson puts a double MD5 of the params JSON, time and a salt
 * into key, then serializes the whole object.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class LikeTeacherParams extends BaseParams {

    public Params params;
    public String key;

    public LikeTeacherParams(Params params) {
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
         * Read from the stored user each time Params is built, so it reflects whoever is stored at
         * that moment.
         */
        public int userId = UserManager.getInstance().readUser().uid;
        public int teacherId;

        public Params(int teacherId) {
            this.teacherId = teacherId;
        }
    }
}
