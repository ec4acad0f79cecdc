/*
 * Request body for the signed-in user's recently played list. toJson signs the params JSON, the
 * inherited time and a fixed salt through two MD5 passes, stores that in key, and serializes the
 * object.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * 最近播放
 */

public class RecentlyPlayParams extends BaseParams {
    public Params params;
    public String key;

    public RecentlyPlayParams(Params params) {
        super();
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();

        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "YOUR_SIGN_SALT"));
        return gson.toJson(this);
    }


    public static class Params {
        public String userId;

        public Params() {
            super();
            // The user id is taken from UserManager at construction, so build Params only once
            // that id is known.
            userId = String.valueOf(UserManager.getInstance().getUid());
        }

    }
}
