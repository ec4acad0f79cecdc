/*
 * Signed request whose only parameter is the current user's id, taken from UserManager.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class UserCommonParams extends BaseParams {
    public UserCommonParams(){
        params = new Params();
    }
    public Params params ;
    public String key;

    public String toJson() {
        Gson gson = new Gson();

        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));

        return gson.toJson(this);
    }


    public static class Params {
        /**
         * Stored as a String, so the JSON has "uid":"42" rather than a number; read when Params is
         * built.
         */
        public String uid = String.valueOf(UserManager.getInstance().getUid());
    }
}
