/*
 * Signed request for a plan's download URLs. toJson sets key to the MD5 of the MD5 of the params
 * JSON, the inherited time and a fixed salt, then serializes the whole object, so key must be set
 * before that last step. Params captures the current user id when it is built.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class DownloadUrlParams extends BaseParams {
    public Params params;
    public String key;

    public DownloadUrlParams(Params params) {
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
        public String planId;

        public int userId;

        public Params(String planId) {
            this.planId = planId;
            this.userId = UserManager.getInstance().getUid();
        }
    }
}
